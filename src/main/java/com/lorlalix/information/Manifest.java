/*
 * Holds the custom permission name string used for JPush messages.
 */
package com.lorlalix.information;

public final class Manifest {
  public static final class permission {
    /** Permission required for JPush. */
    public static final java.lang.String JPUSH_MESSAGE="com.lorlalix.information.permission.JPUSH_MESSAGE";
  }
}

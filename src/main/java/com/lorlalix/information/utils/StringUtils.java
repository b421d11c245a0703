package com.lorlalix.information.utils;

/**
 * String checks shared by the screens.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Null counts as empty; text made only of spaces does not.
        return str == null || str.length() == 0;
    }
}

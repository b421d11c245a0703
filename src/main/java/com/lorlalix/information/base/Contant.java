package com.lorlalix.information.base;

/**
 * Shared constants: the log tag and the server address.
 */
public class Contant {
    public static final String logger = "logger";

    /**
     * 服务器地址: the stub server on this machine by default; the system property
     * "information.server" (or a test, before the first request) points it elsewhere.
     */
    public static String BASE_URL = System.getProperty("information.server", "http://localhost:8090/");
}

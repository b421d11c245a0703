package com.lorlalix.information.utils;

import android.util.Log;

import com.lorlalix.information.base.Contant;

/**
 * Writes info-level lines to logcat under the shared tag.
 */
public class LogUtils {

    public static void i(String msg) {
        // Log.i rejects a null message, and callers pass e.g. an exception's message.
        Log.i(Contant.logger, String.valueOf(msg));
    }
}

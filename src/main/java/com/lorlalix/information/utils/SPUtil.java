package com.lorlalix.information.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage in one SharedPreferences file. Booleans are kept as booleans; any other value
 * is kept as its string, so an id stored as a number still reads back with a "" default.
 */
public class SPUtil {

    /**
     * Every key shares this file, including memberId and RegistJPush.
     */
    private static final String FILE_NAME = "information";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes in the background; a get right after it already sees the new value.
        editor.apply();
    }

    /**
     * Callers cast the result: a Boolean for a boolean default, a String for any other default.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Reading a key that holds a boolean with a non-boolean default throws ClassCastException
        // here.
        return sp.getString(key, String.valueOf(defaultObject));
    }
}

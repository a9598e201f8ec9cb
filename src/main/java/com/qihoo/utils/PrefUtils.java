/*
 * Names the app's default preferences file from the current package and writes single values to it
 * through SharedPrefUtils.
 */
package com.qihoo.utils;

/**
 * The app's default preferences file, "<package>_preferences".
 */
public class PrefUtils {
    static String fileName() {
        return ContextUtils.getContext().getPackageName() + "_preferences";
    }

    public static void putValue(String key, Object value) {
        SharedPrefUtils.putValue(fileName(), ContextUtils.getContext(), key, value);
    }
}

package com.qihoo.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs through android.util.Log. The log state is read at each call: debug when AppEnv.debug is
 * set or the app is debuggable; logging when debug or when the "LazyCalendar" tag is loggable at
 * DEBUG. Nothing is written to a file.
 */
public class LogUtils {
    private static final String TAG = "LazyCalendar";
    private static boolean debuggable;

    public static void init(Context context) {
        debuggable = AppUtils.isDebuggable(context);
    }

    public static boolean isDebug() {
        return AppEnv.debug || debuggable;
    }

    public static boolean canLog() {
        return isDebug() || Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isWriteFile() {
        return false;
    }

    public static void log(String tag, String msg) {
        if (canLog()) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (canLog()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (canLog()) {
            Log.e(tag, msg, e);
        }
    }
}

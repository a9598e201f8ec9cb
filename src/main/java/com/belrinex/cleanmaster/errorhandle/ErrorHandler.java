package com.belrinex.cleanmaster.errorhandle;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was the default before.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {
    private static final ErrorHandler INSTANCE = new ErrorHandler();
    private Thread.UncaughtExceptionHandler previous;

    /** Goes in front of the current default handler before stats start. */
    public static void install() {
        INSTANCE.putInFront();
    }

    /**
     * A stats SDK may set its own default handler while it starts. This puts ErrorHandler back in
     * front, handing on to that one.
     */
    public static void afterStatInit() {
        INSTANCE.putInFront();
    }

    private synchronized void putInFront() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("ErrorHandler", "uncaught exception in thread " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}

package com.qihoo.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ThreadUtils {
    public interface GetValue<T> {
        T getValue();
    }

    /**
     * Runs the getter on the main thread and waits up to 10 s for its value; directly when already
     * on the main thread. fallback is returned when the getter throws or doesn't finish in time.
     */
    public static <T> T syncGet(final GetValue<T> getter, final T fallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                return getter.getValue();
            } catch (RuntimeException e) {
                return fallback;
            }
        }
        final AtomicReference<T> value = new AtomicReference<>(fallback);
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    value.set(getter.getValue());
                } catch (RuntimeException ignored) {
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            return done.await(10, TimeUnit.SECONDS) ? value.get() : fallback;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return fallback;
        }
    }
}

package com.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static boolean isMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Always queued, also when called on the main thread. */
    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** At once when called on the main thread, else queued. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMain()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void ensureMain() {
        if (!isMain()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}

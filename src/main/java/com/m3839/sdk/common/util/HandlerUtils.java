package com.m3839.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        // Compares loopers, so a worker thread with its own Looper is still not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Always posted, also from the main thread, so the runnable runs after the caller returns.
     */
    public static void runOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void runPostDelayed(Runnable runnable, long delayMillis) {
        // Delay in milliseconds, on the same main-thread handler.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}

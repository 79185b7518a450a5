/*
 * Stand-in for the GDT ad SDK's entry point (the ad service is not rebuilt here): it starts once
 * an app id was given, answering on the main thread. See README, "Stand-ins".
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    private static volatile String appId;
    private static volatile boolean started;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onStartFailed(new IllegalStateException("initWithoutStart not called"));
                return;
            }
            started = true;
            listener.onStartSuccess();
        });
    }

    public static boolean isStarted() {
        return started;
    }
}

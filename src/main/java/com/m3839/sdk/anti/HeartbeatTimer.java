/*
 * Runs a listener repeatedly on the main thread. BeatRunnable calls onBeat and then reposts itself
 * to a main-looper Handler every 60000 ms for as long as stopped is false. The shared instance
 * comes from getInstance, and setBeatListener can replace the listener at any time; the next beat
 * uses the new one.
 */
package com.m3839.sdk.anti;

import android.os.Handler;
import android.os.Looper;

public final class HeartbeatTimer {

    public final Handler handler;
    public boolean stopped;
    public boolean started;
    public BeatListener beatListener;
    public final BeatRunnable beatRunnable;

    public static HeartbeatTimer getInstance() {
        return InstanceHolder.instance;
    }

    public HeartbeatTimer() {
        handler = new Handler(Looper.getMainLooper());   //主线程(UI线程)内容进行执行操作
        stopped = false;
        started = false;
        beatRunnable = new BeatRunnable();
    }

    final class BeatRunnable implements Runnable {

        @Override
        public void run() {
            if (beatListener != null) {
                beatListener.onBeat();
            }
            // stopped is checked after onBeat. A beat that sets stopped still finishes, but no
            // further beat is scheduled.
            if (!stopped) {
                handler.postDelayed(beatRunnable, 60000L);   //指定时间内运行已定义的线程
            }
        }
    }

    public final void setBeatListener(BeatListener listener) {
        beatListener = listener;
    }

    /**
     * The holder class creates the instance on the first getInstance call. Java class
     * initialization makes that creation thread-safe without locking.
     */
    public static final class InstanceHolder {
        public static final HeartbeatTimer instance = new HeartbeatTimer();
    }

    public interface BeatListener {
        void onBeat();
    }
}

/*
 * A process-wide one-second countdown run on AntiRuntime's handler. startCountdown posts the tick,
 * and each tick reports the remaining seconds to the callback and then counts down by one. At zero
 * it reports the end and stops rescheduling. setBeforeStart must be given a positive value and
 * setListener called before startCountdown; otherwise startCountdown does nothing.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.util.LogUtils;

public final class CountdownManager {
    public final String tag = CountdownManager.class.getSimpleName();
    public boolean isPaused = false;
    /**
     * -1 means no countdown has been set; startCountdown ignores any value of 0 or less.
     */
    public int beforeStart = -1;
    public boolean isRunning = false;
    public AntiManager.CountdownCallback listener;

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(tag, "beforeStart = " + beforeStart);

            // 1. 先回调剩余秒数
            if (beforeStart > 0 && listener != null) {
                // The first argument is true only at exactly 3600 seconds left. Starting from 2,
                // the first tick reports (false, 2) and leaves 1. The next reports (false, 1),
                // drops to 0 and in the same tick reports (true, 0) and stops.
                listener.onCountdown(beforeStart == 3600, beforeStart);
                beforeStart--;
            }

            // 2. 判断倒计时是否结束
            if (beforeStart <= 0 && listener != null) {
                LogUtils.i(tag, "beforeStart = 0 倒计时结束，进入可玩阶段，重新请求心跳接口");
                listener.onCountdown(true, beforeStart);
                AntiRuntime.handler.removeCallbacks(CountdownManager.this.tickRunnable);
                isRunning = false;
                isPaused = true;
            }

            // 3. 决定是否继续延时任务
            if (!isPaused) {
                // 定时任务，每秒调用一次
                AntiRuntime.handler.postDelayed(CountdownManager.this.tickRunnable, 1000);
            }
        }
    };

    public static final class InstanceHolder {
        public static final CountdownManager INSTANCE = new CountdownManager();
    }

    public static CountdownManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void startCountdown() {
        // The isRunning guard keeps a second start from posting a second chain of ticks.
        if (isRunning || beforeStart <= 0) return;
        // The first tick is queued without delay; later ticks are one second apart.
        AntiRuntime.handler.post(tickRunnable);

        isRunning = true;
        isPaused = false;
    }

    /**
     * Safe to call at any time. It removes the pending tick but keeps beforeStart, so a later
     * startCountdown continues from the same value.
     */
    public final void stopCountdown() {
        AntiRuntime.handler.removeCallbacks(tickRunnable);
        isRunning = false;
        isPaused = true;
    }

    public final void setListener(AntiManager.CountdownCallback l) {
        this.listener = l;
    }

    public final void setBeforeStart(int beforeStart) {
        this.beforeStart = beforeStart;
    }

    public interface CountdownListener {
    }
}

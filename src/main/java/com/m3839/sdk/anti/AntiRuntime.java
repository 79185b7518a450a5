/*
 * Runs a per-second countdown on the main-thread handler through one shared instance. start arms
 * the tick and resets elapsed. Each tick adds a second to elapsed and duration; while time remains
 * it decrements countDownTime and passes any PopConfig whose moment equals the new value to the
 * listener. When elapsed reaches interval, or the time runs out, the tick stops itself and asks
 * the listener for the next heartbeat with checkDelay. handleInBackground pauses and resumes
 * without clearing the running flag.
 */
package com.m3839.sdk.anti;

import android.os.Handler;
import android.os.Looper;

import com.m3839.sdk.common.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 防沉迷心跳：每秒一次，在前台时扣减剩余游戏时间，到达提醒时刻时弹出提醒，
 * 每满一个心跳间隔（或时间用完）时请求心跳接口。进入后台时暂停。
 */
public final class AntiRuntime {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    private static final String TAG = "AntiRuntime";

    //服务端延时（秒）
    public int checkDelay;
    //剩余游戏时间（秒）
    public int countDownTime;
    //提醒列表
    public List<PopConfig> noticeList = new ArrayList<>();

    //上次心跳结果，200 表示已计入
    public int resultCode;
    //自上次计入以来的游戏时长（秒），心跳 duration
    public int duration;
    private HeartListener heartListener;
    private int interval;
    private int elapsed;
    private boolean running;
    private boolean inBackground;
    //only_first 的提醒本次运行只显示一次
    private final Set<String> shownOnce = new HashSet<>();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            duration++;
            if (countDownTime > 0) {
                countDownTime--;
                // Iterates over a copy, so a listener that changes noticeList during the callback
                // cannot break the loop.
                for (PopConfig notice : new ArrayList<>(noticeList)) {
                    String key = notice.moment + "|" + notice.content;
                    // The key is moment plus content; only onlyFirst notices are remembered, so
                    // the others fire again if countDownTime reaches the same moment later.
                    if (notice.moment == countDownTime && !shownOnce.contains(key)) {
                        if (notice.onlyFirst == 1) {
                            shownOnce.add(key);
                        }
                        if (heartListener != null) {
                            heartListener.onHeartAntiInfo(notice);
                        }
                    }
                }
                if (countDownTime == 0) {
                    // Forcing elapsed up to interval triggers the heartbeat on this same tick;
                    // with interval 0 the check below stays false and ticking continues.
                    elapsed = interval;
                }
            }
            // E.g. with interval 60, the 60th tick stops the loop and hands checkDelay to the
            // listener instead of reposting.
            if (interval > 0 && elapsed >= interval) {
                LogUtils.i(TAG, "heartbeat after " + elapsed + "s, remaining " + countDownTime + "s");
                stop();
                if (heartListener != null) {
                    heartListener.onHeartCheckAnti(checkDelay);
                }
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static AntiRuntime getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final AntiRuntime INSTANCE = new AntiRuntime();
    }

    public void setHeartListener(HeartListener heartListener) {
        this.heartListener = heartListener;
    }

    /**
     * 200：已上报的游戏时长已计入，重新计时；其他结果保留，下次请求再上报
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        if (resultCode == 200) {
            duration = 0;
        }
    }

    /**
     * @param intervalSec 心跳间隔（秒）
     */
    public void start(int intervalSec) {
        // Removing first keeps a second start from running two tick chains at once.
        handler.removeCallbacks(tick);
        interval = intervalSec;
        elapsed = 0;
        running = true;
        // In the background only the flag is set; handleInBackground(false) posts the first tick
        // later.
        if (!inBackground) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
    }

    public void handleInBackground(boolean background) {
        inBackground = background;
        handler.removeCallbacks(tick);
        if (!background && running) {
            handler.postDelayed(tick, 1000);
        }
    }

    public interface HeartListener {
        void onHeartAntiInfo(PopConfig notice);

        void onHeartCheckAnti(int serverDelay);
    }
}

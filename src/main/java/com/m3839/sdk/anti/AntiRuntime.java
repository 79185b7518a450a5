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

    public int resultCode;
    private HeartListener heartListener;
    private int interval;
    private int elapsed;
    //自上次心跳请求以来的游戏时长（秒）
    private int duration;
    private boolean running;
    private boolean inBackground;
    private final Set<PopConfig> shownOnce = new HashSet<>();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            duration++;
            if (countDownTime > 0) {
                countDownTime--;
                for (PopConfig notice : new ArrayList<>(noticeList)) {
                    if (notice.moment == countDownTime && !shownOnce.contains(notice)) {
                        if (notice.onlyFirst == 1) {
                            shownOnce.add(notice);
                        }
                        if (heartListener != null) {
                            heartListener.onHeartAntiInfo(notice);
                        }
                    }
                }
                if (countDownTime == 0) {
                    elapsed = interval;
                }
            }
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

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @param intervalSec 心跳间隔（秒）
     */
    public void start(int intervalSec) {
        handler.removeCallbacks(tick);
        interval = intervalSec;
        elapsed = 0;
        running = true;
        if (!inBackground) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
    }

    /**
     * 取出并清零自上次请求以来的游戏时长，作为心跳的 duration
     */
    public int takeDuration() {
        int played = duration;
        duration = 0;
        return played;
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

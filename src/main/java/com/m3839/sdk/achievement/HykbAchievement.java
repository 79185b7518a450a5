package com.m3839.sdk.achievement;

import android.app.Activity;

import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.achievement.listener.HykbAchievementInitListener;
import com.m3839.sdk.achievement.listener.HykbAchievementListener;

/**
 * 成就系统 SDK 主类
 */
public class HykbAchievement {
    /**
     * Set only through setListener; AchievementManager reads it when an increment result arrives.
     */
    static HykbAchievementListener achievementListener;

    /**
     * 设置成就监听器.
     */
    public static void setListener(HykbAchievementListener listener) {
        achievementListener = listener;
        // The manager only forwards increment results to the static listener when its own listener
        // field is non-null, so an empty callback is installed here as an on switch.
        AchievementManager.AchievementManagerHolder.instance.listener = new AchievementCallback() {
        };
    }

    /**
     * 初始化成就 SDK
     */
    public static void init(Activity activity, String gameId, HykbAchievementInitListener listener) {
        // Increment and panel calls are refused until the init request succeeds and the manager
        // marks itself initialized.
        AchievementManager.AchievementManagerHolder.instance.init(activity, gameId, listener);
    }

    /**
     * 自增成就
     */
    public static void increment(Activity activity, String achievementId, int incrementStep, HykbAchievementIncrementListener listener) {
        AchievementManager.AchievementManagerHolder.instance.increment(activity, achievementId, incrementStep, listener);

    }

    /**
     * 打开成就面板
     */
    public static void openAchievementPanel(Activity activity) {
        AchievementManager.AchievementManagerHolder.instance.openAchievementPanel(activity);
    }

    /**
     * 释放成就 SDK 资源
     */
    public static void releaseSDK() {
        // Clears the initialized flag, activity and increment listener, so init must be called
        // again before any further increment or panel call; the setListener listener stays.
        AchievementManager.AchievementManagerHolder.instance.reset();
    }
}

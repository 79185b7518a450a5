package com.m3839.sdk.achievement.listener;

/**
 * SDK 初始化调用回调
 */
public interface HykbAchievementInitListener {

    /**
     * 初始化成功
     */
    void onSucceed();

    /**
     * 初始化失败
     *
     * @param code    失败码
     * @param message 错误信息
     */
    void onFailed(int code, String message);

}

package com.m3839.sdk.achievement.listener;

/**
 * 成就进度增加回调
 */
public interface HykbAchievementIncrementListener {

    /**
     * 增加进度成功
     */
    void onSucceed();

    /**
     * 增加进度失败
     *
     * @param code    失败码
     * @param message 错误信息
     */
    void onFailed(int code, String message);

}

package com.m3839.sdk.user.listener;

/**
 * 用户状态校验回调
 */
public interface UserListener {

    /**
     * 服务端不再认可当前登录状态
     */
    void onUserStatusError();

    /**
     * 用户在失效提示中选择退出游戏
     */
    void onGameExit();
}

/*
 * Receives the init result with the logged-in user, init errors, and later account switches.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * SDK初始化回调（旧版 initSdk）；之后的防沉迷、退出和切换账号事件也从这里回调
 */
public interface HykbInitListener {

    void onInitSuccess(HykbUser user);

    void onInitError(int code, String msg);

    void onSwitchUser(boolean isLogin, int code, HykbUser user);
}

/*
 * Receives the login or account switch outcome as a flag, a code and the user.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * 登录结果回调（旧版 login / switchAccount）
 */
public interface HykbLoginListener {

    void onLoginFinished(boolean isLogin, int code, HykbUser user);
}

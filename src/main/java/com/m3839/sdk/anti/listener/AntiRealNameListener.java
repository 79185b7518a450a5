package com.m3839.sdk.anti.listener;

/**
 * 实名认证结果回调，code 和 msg 来自实名认证页面
 */
public interface AntiRealNameListener {
    void onAntiRealNameListener(int code, String msg);
}

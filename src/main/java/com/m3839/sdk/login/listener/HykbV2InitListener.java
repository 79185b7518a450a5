/*
 * Receives the init outcome: success, or a code and a message.
 */
package com.m3839.sdk.login.listener;

/**
 * SDK初始化回调（init）
 */
public interface HykbV2InitListener {

    void onSucceed();

    void onFailed(int code, String msg);
}

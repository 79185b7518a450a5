/*
 * Splits the init result into a success call with no data and a failure call with code and
 * message.
 */
package com.m3839.sdk.auxs.listener;

/**
 * 初始化结果回调（V2版本）
 */
public interface HykbV2AuxInitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}

/*
 * Splits an activation check into a success call with no data and a failure call with code and
 * message.
 */
package com.m3839.sdk.auxs.listener;

/**
 * 激活码校验结果回调（V2版本）
 */
public interface HykbV2AuxActivationListener {
    void onSucceed();

    void onFailed(int code, String msg);
}

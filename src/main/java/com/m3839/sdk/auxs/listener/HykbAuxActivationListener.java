/*
 * Gets the code and message once an activation code has been checked.
 */
package com.m3839.sdk.auxs.listener;

/**
 * 激活码校验结果回调：100 成功
 */
public interface HykbAuxActivationListener {
    void onResult(int code, String msg);
}

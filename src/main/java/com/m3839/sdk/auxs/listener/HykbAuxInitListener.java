/*
 * Gets the result code and message once SDK initialization has finished.
 */
package com.m3839.sdk.auxs.listener;

/**
 * 初始化结果回调：10000 成功，3002 环境检测未通过，其他为服务端错误码
 */
public interface HykbAuxInitListener {
    void onInitFinish(int code, String msg);
}

/*
 * Reports an environment check as a success with no data, or as a failure with a code and message.
 */
package com.m3839.sdk.check.listener;

/**
 * 环境检测结果回调：101 检测异常，102 未安装关联App，103 存在恶意应用，其他为请求错误码
 */
public interface CheckListener {
    void onCheckSuccessListener();

    void onCheckFailureListener(int code, String msg);
}

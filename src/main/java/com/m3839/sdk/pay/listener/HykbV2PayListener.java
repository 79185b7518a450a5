/*
 * Receives pay success with its info, or failure with info, code and message.
 */
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * 支付结果回调
 */
public interface HykbV2PayListener {
    void onSucceed(HykbPayInfo payInfo);

    void onFailed(HykbPayInfo payInfo, int code, String message);
}

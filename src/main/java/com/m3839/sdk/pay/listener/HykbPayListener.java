/*
 * Receives a pay result, where the code tells success from failure.
 */
package com.m3839.sdk.pay.listener;

import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * 支付结果回调（旧版）：成功与失败都走 onPayResult，以 code 区分
 */
public interface HykbPayListener {
    void onPayResult(int code, String message, HykbPayInfo payInfo);
}

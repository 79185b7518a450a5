package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * 支付结果回调
 */
public interface PayCallback {
    /**
     * 支付成功回调
     *
     * @param code 结果码
     */
    void onPaySuccess (int code, String msg);

    /**
     * 支付失败回调
     *
     * @param respCodeBean 失败状态码
     */
    void onPayFailure (CommonRespCodeBean respCodeBean);
}

package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Model behind PayStateHandler that submits an order for one pay channel.
 */
public interface IPayModel extends IBaseModel {

    /**
     * @param orderInfo    支付信息(订单)
     * @param payType 支付通道
     * @param listener      监听器
     */
    void submitPay(PayInfo orderInfo, String payType, OnRequestListener listener);

}

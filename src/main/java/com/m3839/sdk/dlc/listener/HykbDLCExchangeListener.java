/*
 * Reports the exchanged SKU id, or a failure code and message.
 */
package com.m3839.sdk.dlc.listener;

public interface HykbDLCExchangeListener {

    void onSucceed(int skuId);

    void onFailed(int code, String msg);
}

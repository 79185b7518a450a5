/*
 * Reports an exchanged code's SKU id and count, or a failure.
 */
package com.m3839.sdk.dlc.listener;

public interface HykbDLCExchangeCodeListener {

    void onSucceed(int skuId, int count);

    void onFailed(int code, String msg);
}

/*
 * Reports an exchange result: the skuId on success, an error code and message on failure.
 */
package com.m3839.sdk.dlc;

public interface DlcExchangeCallback {

    /**
     * 领取成功
     */
    void onSucceed(int skuId);
    /**
     * 领取失败
     */
    void onFailed(int errorCode,String string);
}

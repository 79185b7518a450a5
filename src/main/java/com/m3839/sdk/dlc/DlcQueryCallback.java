package com.m3839.sdk.dlc;

/**
 * Internal callback for the status of one sku.
 */
public interface DlcQueryCallback {

    /**
     * 查询成功
     */
    void onSucceed(int status);
    /**
     * 查询失败
     */
    void onFailed(int errorCode, String string);
}

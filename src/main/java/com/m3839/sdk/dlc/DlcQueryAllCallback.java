package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

/**
 * Internal callback for the status of all skus.
 */
public interface DlcQueryAllCallback {

    /**
     * 查询成功
     */
    void onSucceed(HykbDLCSkuStatusData data);
    /**
     * 查询失败
     */
    void onFailed(int errorCode, String string);
}

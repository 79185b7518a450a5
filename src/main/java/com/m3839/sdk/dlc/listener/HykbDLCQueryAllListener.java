/*
 * Delivers all parsed SKU statuses, or a failure code and message.
 */
package com.m3839.sdk.dlc.listener;

import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public interface HykbDLCQueryAllListener {

    void onSucceed(HykbDLCSkuStatusData data);

    void onFailed(int code, String msg);
}

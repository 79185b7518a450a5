/*
 * Reports the init result: the parsed HykbDLCInitData on success, else an error code and message.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.dlc.bean.HykbDLCInitData;

public interface DlcInitCallback {

    /**
     * 初始化成功
     */
    void onSucceed(HykbDLCInitData data);
    /**
     * 初始化失败
     */
    void onFailed(int errorCode,String string);
}

package com.m3839.sdk.dlc.listener;

import com.m3839.sdk.dlc.bean.HykbDLCInitData;

/**
 * Result of init; on success the SKU list of the game.
 */
public interface HykbDLCInitListener {

    void onSucceed(HykbDLCInitData data);

    /**
     * A failure gives only a code and message, no data.
     */
    void onFailed(int code, String msg);
}

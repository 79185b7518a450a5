package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUserExtInfo;

/**
 * Callback interface for user extended info requests.
 */
public interface HykbUserExtInfoListener {

    /**
     * @param info parsed extended user info
     */
    void onSucceed(HykbUserExtInfo info);

    /**
     * @param code error code
     * @param message error message
     */
    void onFailed(int code, String message);
}

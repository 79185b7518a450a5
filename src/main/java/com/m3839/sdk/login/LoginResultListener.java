package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * A login's outcome: success with the login-success code and message, or a failure.
 */
public interface LoginResultListener {

    /**
     * onSucceed carries the login-success code and message as plain values.
     */
    void onSucceed(int code, String msg);

    /**
     * Failure details come as one response bean rather than a separate code and message.
     */
    void onFailed(CommonRespCodeBean response);

}

package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * Receives either a raw code and message, or a wrapped CommonRespCodeBean.
 */
public interface LoginErrorListener {

    void onError(int code, String msg);

    void onResult(CommonRespCodeBean response);

}

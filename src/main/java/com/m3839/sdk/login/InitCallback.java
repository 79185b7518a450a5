/*
 * Receives the game init outcome: the init info, a failure code, or notice that init already ran.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * game/init 的结果；已初始化过时回调 onInited
 */
public interface InitCallback {

    void onInitSuccess(GameInitInfo gameInitInfo);

    void onInitFailure(CommonRespCodeBean bean);

    void onInited();
}

/*
 * Receives the init result: the logged-in user, or a code and a message.
 */
package com.m3839.sdk.single;

/**
 * 防沉迷结果回调（init）
 */
public interface UnionV2FcmListener {

    void onSucceed(UnionFcmUser user);

    void onFailed(int code, String msg);
}

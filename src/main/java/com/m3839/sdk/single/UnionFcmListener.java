/*
 * Receives anti-addiction results as a code and a message.
 */
package com.m3839.sdk.single;

/**
 * 防沉迷结果回调（initSDK）；100 为登录成功
 */
public interface UnionFcmListener {

    void onFcm(int code, String msg);
}

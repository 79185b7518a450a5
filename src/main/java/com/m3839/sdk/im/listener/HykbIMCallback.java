/*
 * Callback for IM operations that return nothing.
 */
package com.m3839.sdk.im.listener;

/**
 * 无返回值的操作回调
 */
public interface HykbIMCallback {
    void onSuccess();

    void onError(int code, String msg);
}

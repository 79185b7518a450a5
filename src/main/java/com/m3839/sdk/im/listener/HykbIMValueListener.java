/*
 * Callback for IM operations that deliver one typed value or an error.
 */
package com.m3839.sdk.im.listener;

/**
 * 带返回值的操作回调
 */
public interface HykbIMValueListener<T> {
    void onSuccess(T value);

    void onError(int code, String msg);
}

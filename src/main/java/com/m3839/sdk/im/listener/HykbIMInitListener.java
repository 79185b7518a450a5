package com.m3839.sdk.im.listener;

/**
 * IM初始化回调; may be called on a worker thread.
 */
public interface HykbIMInitListener {
    void onSuccess();

    /**
     * Switch to the main thread before touching UI from either method.
     */
    void onFailed(int code, String msg);
}

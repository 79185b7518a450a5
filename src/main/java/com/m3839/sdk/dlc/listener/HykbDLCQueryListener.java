package com.m3839.sdk.dlc.listener;

/**
 * Result of querying one SKU; on success its decrypted status.
 */
public interface HykbDLCQueryListener {

    void onSucceed(int status);

    /**
     * On failure no status is given, only the code and message.
     */
    void onFailed(int code, String msg);
}

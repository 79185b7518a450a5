package com.m3839.sdk.common.file;

/**
 * Upload gives the response body (String), download the written File.
 */
public interface OnFileProcessListener {

    /**
     * The result's type depends on the transfer, so callers cast it.
     */
    void onSuccess(Object result);

    void onFailure(int code, String msg);
}

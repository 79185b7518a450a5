/*
 * Logs a success result at info level, and an error's code and message at error level, under one
 * tag. LogReportHelper uses it when no listener is given.
 */
package com.m3839.sdk.common.http.listener;

import com.m3839.sdk.common.util.LogUtils;

/**
 * For reports nobody waits on: the answer is only logged.
 */
public class DefaultHttpRequestListener implements OnHttpRequestListener {
    private static final String TAG = "DefaultHttpRequest";

    @Override
    public void onResponseSuccess(String result) {
        LogUtils.i(TAG, "result = " + result);
    }

    @Override
    public void onResponseError(int code, String message) {
        LogUtils.e(TAG, "code = " + code + ", message = " + message);
    }
}

/*
 * Turns raw HTTP callbacks into two hooks for subclasses: a non-empty body is logged and passed to
 * onResult, and every failure is logged and passed to onError. A failure here is a reported error,
 * an empty body, or an exception thrown while onResult runs. Subclasses only write the parsing and
 * the error handling.
 */
package com.m3839.sdk.common.http.listener;

import android.text.TextUtils;

import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;

/**
 * 基础Http请求
 */
public abstract class SimpleHttpRequestListener implements OnHttpRequestListener {
    private static final String TAG = "HttpRequest";
    public static final int HYKB_CODE_SERVER_EXCEPTION = -1;
    public static final String ERR_MSG_SERVER_EXCEPTION = "服务端异常";

    @Override
    public void onResponseError(int code, String message) {
        LogUtils.e(TAG, errorTextFormat(code, message));
        onError(code, message);
    }

    @Override
    public void onResponseSuccess(String result) {
        try {
            // A null or empty body is treated as a server failure, so onResult never sees an empty
            // string.
            if (TextUtils.isEmpty(result)) {
                onResponseError(HYKB_CODE_SERVER_EXCEPTION, ERR_MSG_SERVER_EXCEPTION);
                return;
            }
            LogUtils.i(TAG, "响应数据：" + result);
            // If onResult throws anything, including a JSONException from bad JSON, the catch
            // below turns it into an error with code -1.
            onResult(result);
        } catch (Exception e) {
            // The exception message, which may be null, becomes the error text, so a parse error
            // reaches onError like any server error.
            onResponseError(HYKB_CODE_SERVER_EXCEPTION, e.getMessage());
        }
    }

    private String errorTextFormat(int code, String message) {
        return "请求错误：" + "code = " + code + ", message = " + message;
    }

    /**
     * 数据解析
     *
     * @param result data数据
     * @throws JSONException org.json.JSONException
     */
    public abstract void onResult(String result) throws JSONException;

    /**
     * 错误响应处理
     *
     * @param code    错误码
     * @param message 错误说明
     */
    public abstract void onError(int code, String message);

}

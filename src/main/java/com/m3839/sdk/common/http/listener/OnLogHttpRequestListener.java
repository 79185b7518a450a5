/*
 * Gets a request's outcome together with the host and params it used.
 */
package com.m3839.sdk.common.http.listener;

import java.util.Map;

public interface OnLogHttpRequestListener {

    void onResponseSuccess(String host, Map<String, Object> params, String response);

    void onResponseError(String host, Map<String, Object> params, int code, String message);
}

package com.m3839.sdk.common.http.listener;

import org.json.JSONException;

/**
 * Text response of a request, delivered on the main thread. The code of an error is the HTTP
 * status, or -4001 (IO) / -4000 (other exception).
 */
public interface OnHttpRequestListener {

    /**
     * May throw JSONException while parsing the result, to the code that delivers it.
     */
    void onResponseSuccess(String result) throws JSONException;

    void onResponseError(int code, String message);
}

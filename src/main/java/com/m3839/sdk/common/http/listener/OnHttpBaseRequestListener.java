package com.m3839.sdk.common.http.listener;

import com.m3839.sdk.common.http.bean.HttpResponse;

import java.io.IOException;

/**
 * Raw response of a request, delivered on the request thread; the stream must be read before
 * returning.
 */
public interface OnHttpBaseRequestListener {

    /**
     * May throw IOException while reading the stream, to the code that delivers the response.
     */
    void onResponseSuccess(HttpResponse response) throws IOException;

    void onResponseError(int code, String message);
}

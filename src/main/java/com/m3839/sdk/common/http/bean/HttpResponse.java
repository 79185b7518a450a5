/*
 * Holds a response's body stream and its length as reported. OnHttpBaseRequestListener gets it and
 * must read the stream before returning.
 */
package com.m3839.sdk.common.http.bean;

import java.io.InputStream;

public class HttpResponse {
    private InputStream responseStream;
    private int contentLength;

    public HttpResponse(InputStream responseStream, int contentLength) {
        this.responseStream = responseStream;
        this.contentLength = contentLength;
    }

    public InputStream getResponseStream() {
        return responseStream;
    }

    public int getContentLength() {
        return contentLength;
    }
}

/*
 * Contract of an HTTP client bound to one host. It sends GET and POST with a param map, optionally
 * with headers, POSTs a JSON body, and sets timeouts. Every result goes to an
 * OnHttpRequestListener.
 */
package com.m3839.sdk.common.http.loader;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import java.util.Map;

import org.json.JSONObject;

public interface IHttpLoader {

    /**
     * The host that request paths are appended to.
     */
    String getCurrentHost();

    void requestGet(String url, Map<String, Object> params, OnHttpRequestListener listener);

    void requestPost(String url, Map<String, Object> params, OnHttpRequestListener listener);

    void setConnectTimeout(int time);

    void setReadTimeout(int time);

    void requestGet(String url, Map<String, Object> params, Map<String, String> headers, OnHttpRequestListener listener);

    void requestPost(String url, Map<String, Object> params, Map<String, String> headers, OnHttpRequestListener listener);

    void requestPost(String url, JSONObject jsonParam, OnHttpRequestListener listener);
}

/*
 * Sends GET and POST requests through the manager returned by HttpDefaultManager.getManager(),
 * putting the current host from EnvConfig in front of each relative path. When a request reports
 * an error, the loader switches to the config's alternate host and sends the same request again.
 * checkAlternateHost refuses a switch when the host already is the alternate, so a request is
 * retried at most once and a second failure goes to the caller's listener. The switch is kept in
 * the loader, so all later requests also use the alternate host. Successful responses are
 * forwarded unchanged.
 */
package com.m3839.sdk.common.http.loader;

import android.text.TextUtils;

import com.m3839.sdk.common.env.EnvConfig;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.http.base.IHttpManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpLoader implements IHttpLoader {
    private IHttpManager httpManager;

    /**
     * Starts as config.currentHost and can only move to config.alternateHost; no shown code ever
     * moves it back.
     */
    private String currentHost;
    private EnvConfig config;

    private int connectTimeout;
    private int readTimeout;

    public HttpLoader(EnvConfig config) {
        this.config = config;
        this.currentHost = config.currentHost;
        httpManager = HttpDefaultManager.getManager();
    }

    /**
     * Joins the two strings with no separator, so a host "h" and a path "/p" give "h/p". The path
     * must supply any slash the host lacks.
     */
    private String buildUrl(String url) {
        return currentHost + url;
    }

    /**
     * Switches the host as a side effect and reports whether a retry is worthwhile. With current
     * host A and alternate B, the first call sets B and returns true, and every later call returns
     * false. An empty alternate always returns false.
     */
    private boolean checkAlternateHost() {
        // 是否替换备用域名
        if (TextUtils.isEmpty(config.alternateHost)) {
            return false;
        }
        if (currentHost.equals(config.alternateHost)) {
            return false;
        }
        currentHost = config.alternateHost;

        return true;
    }

    @Override
    public String getCurrentHost() {
        return currentHost;
    }

    @Override
    public void requestGet(String url, Map<String, Object> params, OnHttpRequestListener listener) {
        // Passes null headers to the full overload, which still has the same retry behaviour.
        requestGet(url, params, null, listener);
    }

    @Override
    public void requestPost(String url, Map<String, Object> params, OnHttpRequestListener listener) {
        requestPost(url, params, null, listener);
    }

    @Override
    public void setConnectTimeout(int time) {
        // Zero or negative values are ignored, so the manager keeps its previous timeout.
        if (time > 0) {
            httpManager.setConnectTimeout(time);
        }
    }

    @Override
    public void setReadTimeout(int time) {
        if (time > 0) {
            httpManager.setReadTimeout(time);
        }
    }

    @Override
    public void requestGet(final String url, final Map<String, Object> params, final Map<String, String> headers, final OnHttpRequestListener listener) {
        String fullUrl = buildUrl(url);
        // The URL is built before dispatch, so a retry must call this method again for buildUrl to
        // pick up the switched host.
        httpManager.requestGet(fullUrl, params, headers, new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String result) throws JSONException {
                if (listener != null) {
                    listener.onResponseSuccess(result);
                }
            }

            @Override
            public void onResponseError(int code, String message) {
                // 切换到备用域名进行重试
                if (checkAlternateHost()) {
                    // Re-entering requestGet rebuilds the URL with the alternate host; return
                    // stops the original error from also reaching the listener.
                    requestGet(url, params, headers, listener);
                    return;
                }
                if (listener != null) {
                    listener.onResponseError(code, message);
                }
            }
        });
    }

    @Override
    public void requestPost(final String url, final Map<String, Object> params, final Map<String, String> headers, final OnHttpRequestListener listener) {
        String fullUrl = buildUrl(url);
        httpManager.requestPost(fullUrl, params, headers, new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String result) throws JSONException {
                if (listener != null) {
                    listener.onResponseSuccess(result);
                }
            }

            @Override
            public void onResponseError(int code, String message) {
                // 切换到备用域名进行重试
                if (checkAlternateHost()) {
                    // Same single retry as the GET path; the params and headers are resent
                    // unchanged.
                    requestPost(url, params, headers, listener);
                    return;
                }
                if (listener != null) {
                    listener.onResponseError(code, message);
                }
            }
        });
    }

    @Override
    public void requestPost(final String url, final JSONObject jsonParam, final OnHttpRequestListener listener) {
        String httpUrl = buildUrl(url);
        httpManager.requestPost(httpUrl, jsonParam, new OnHttpRequestListener() {
            @Override
            public void onResponseSuccess(String result) throws JSONException {
                if (listener != null) {
                    listener.onResponseSuccess(result);
                }
            }

            @Override
            public void onResponseError(int code, String message) {
                if (checkAlternateHost()) {
                    requestPost(url, jsonParam, listener);
                    return;
                }
                if (listener != null) {
                    listener.onResponseError(code, message);
                }
            }
        });
    }
}

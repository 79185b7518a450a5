/*
 * Adapts a plain HTTP listener to OnLogHttpRequestListener by adding the loader's current host and
 * the request parameters to each callback, so the listener given to requestGrant learns where the
 * request went and what it carried.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.listener.OnLogHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.http.loader.IHttpLoader;

import java.util.HashMap;
import java.util.Map;

public final class LogRequestListener implements OnHttpRequestListener {
    public final OnLogHttpRequestListener logListener;
    public final IHttpLoader loader;
    public final Map params;

    public LogRequestListener(LoginHttpListener logListener, HttpLoader loader, HashMap params) {
        this.logListener = logListener;
        this.loader = loader;
        this.params = params;
    }

    @Override
    public void onResponseError(int code, String msg) {
        if (logListener != null) {
            // getCurrentHost is read when the callback runs, so it reports whatever host the
            // loader holds at that moment.
            logListener.onResponseError(loader.getCurrentHost(), params, code, msg);
        }
    }

    @Override
    public void onResponseSuccess(String response) {
        if (logListener != null) {
            logListener.onResponseSuccess(loader.getCurrentHost(), params, response);
        }
    }
}

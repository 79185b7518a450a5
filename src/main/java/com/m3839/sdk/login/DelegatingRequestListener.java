package com.m3839.sdk.login;

import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import org.json.JSONException;

/**
 * Forwards both HTTP callbacks unchanged to the UserExtInfoResponseListener given to
 * requestUserInfo; with a null delegate both calls do nothing.
 */
public final class DelegatingRequestListener implements OnHttpRequestListener {
    public final OnHttpRequestListener delegate;

    public DelegatingRequestListener(UserExtInfoResponseListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponseError(int code, String msg) {
        if (delegate != null) {
            delegate.onResponseError(code, msg);
        }
    }

    @Override
    public void onResponseSuccess(String response) throws JSONException {
        if (delegate != null) {
            delegate.onResponseSuccess(response);
        }
    }
}

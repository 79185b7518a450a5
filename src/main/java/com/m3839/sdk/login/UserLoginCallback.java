/*
 * Second stage of a code 1000 login. It receives the access-token result, copies the token into
 * the shared login data, and then hands the original grant bean to the outer listener.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class UserLoginCallback implements OnRequestListener {
    public final GrantResultBean resultBean;
    public final GrantData loginData;
    public final OnRequestListener listener;

    public UserLoginCallback(GrantData data, OnRequestListener listener, GrantResultBean bean) {
        this.loginData = data;
        this.listener = listener;
        this.resultBean = bean;
    }

    @Override
    public void loadSuccess(Object response) {
        GrantResultBean accessTokenBean = (GrantResultBean) response;
        if (accessTokenBean.getCode() == 100) {
            GrantData data = accessTokenBean.getData();
            String accessToken = data.getAccessToken();
            loginData.setAccessToken(accessToken);
        }
        if (listener != null) {
            listener.loadSuccess(resultBean);
        }
    }

    /**
     * A failed token request still completes the login through loadSuccess, just without a token
     * in the bean.
     */
    @Override
    public void loadFailure(int code, String errMsg) {
        if (listener != null) {
            listener.loadSuccess(resultBean);
        }
    }
}

/*
 * Bridges the user-init HTTP result to the manager: on success a LoginConfig goes into
 * loginWithConfig, and on failure the code and message go to the manager's userInfoListener.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.im.bean.HykbIMUserInfo;
import com.m3839.sdk.im.listener.HykbIMValueListener;

/**
 * 请求初始化回调处理
 */
public final class InitPresenterCallback implements OnRequestListener {
    /**
     * presenter
     */
    public final ImLoginPresenter presenter;


    public InitPresenterCallback(ImLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSuccess(Object response) {
        // This cast relies on InitResponseListener passing a LoginConfig. The view cast relies on
        // ImSdkManager building the presenter with itself as the view.
        LoginConfig loginConfig = (LoginConfig) response;
        final ImView view = presenter.view;
        if (view != null) {
            ((ImSdkManager) view).loginWithConfig(loginConfig);
        }
    }

    @Override
    public void loadFailure(int code, String msg) {
        final ImView view = presenter.view;
        if (view != null) {
            HykbIMValueListener<HykbIMUserInfo> userInfoListener = ((ImSdkManager) view).userInfoListener;
            if (userInfoListener != null) {
                userInfoListener.onError(code, msg);
            }
        }
    }
}

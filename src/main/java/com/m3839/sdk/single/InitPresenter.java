/*
 * Sends the login-switch request through InitModel and routes the outcome to FcmSdkImpl. A parsed
 * PolicyConfig goes to checkLoginPolicy, and a failure code goes to showErrorDialog.
 */
package com.m3839.sdk.single;

import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Connects the init request to the FcmSdkImpl that shows its outcome.
 */
public final class InitPresenter implements IBasePresenter {

    public FcmSdkImpl view;
    public InitModel model;


    public InitPresenter(FcmSdkImpl view) {
        this.view = view;
        this.model = new InitModel();
    }

    public final void loadLoginSwitch(String gameId) {
        model.requestLoginSwitch(gameId, new OnRequestListener() {
            @Override
            public void loadSuccess(Object response) {
                // The cast holds because parseResponse passes a PolicyConfig to loadSuccess.
                PolicyConfig policy = (PolicyConfig) response;
                if (view != null) {
                    view.checkLoginPolicy(policy);
                }
            }

            @Override
            public void loadFailure(int errorCode, String msg) {
                if (view != null) {
                    view.showErrorDialog(errorCode);
                }
            }
        });
    }

}

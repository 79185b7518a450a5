package com.m3839.sdk.single;

import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Connects the init request to the view; its callbacks assume the view is FcmSdkImpl.
 */
public final class InitPresenter implements IBasePresenter {

    public FcmView view;
    public InitModel model;


    public InitPresenter(FcmView view) {
        this.view = view;
        this.model = new InitModel();
    }

    public final void loadLoginSwitch(String gameId) {
        model.requestLoginSwitch(gameId, new OnRequestListener() {
            @Override
            public void loadSuccess(Object response) {
                // loadSuccess always receives a PolicyConfig from InitModel.parseResponse.
                PolicyConfig args = (PolicyConfig) response;
                if (view != null) {
                    ((FcmSdkImpl) view).checkLoginPolicy(args);
                }
            }

            @Override
            public void loadFailure(int errorCode, String msg) {
                if (view != null) {
                    ((FcmSdkImpl) view).showErrorDialog(errorCode);
                }
            }
        });
    }

}

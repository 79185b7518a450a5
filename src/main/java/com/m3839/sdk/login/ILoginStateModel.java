package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseModel;

public interface ILoginStateModel extends IBaseModel {
    void setStateCallback(InitPresenter.InitCallback listener);
    boolean isStateReady();
}

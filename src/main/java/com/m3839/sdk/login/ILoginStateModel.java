package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface ILoginStateModel extends IBaseModel {
    void setStateCallback(OnRequestListener listener);
    boolean isStateReady();
}

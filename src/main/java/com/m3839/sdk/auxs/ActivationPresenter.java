package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class ActivationPresenter implements IBasePresenter {

    public PopupFlowView view;
    public PageTurnModel model;

    public ActivationPresenter(PopupFlowView view) {
        this.view = view;
        this.model = new PageTurnModel();
    }
}

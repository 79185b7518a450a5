/*
 * Pairs the PayConfigView given to the constructor with a new PayModel, and getHost returns that
 * same view.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBasePresenter;

public final class PayConfigPresenter implements IBasePresenter {
    public final PayConfigView view;
    public final PayModel model;

    public PayConfigPresenter(PayConfigView payConfigView) {
        this.view = payConfigView;
        this.model = new PayModel();
    }

    public PayConfigView getHost() {
        return view;
    }
}

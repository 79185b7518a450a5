/*
 * Passes an order query's outcome to the DialogPresenterImpl behind the presenter, so both success
 * and failure end in onPayResult.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class PayQueryCallback implements OnRequestListener {

    public final PayQueryPresenter presenter;

    public PayQueryCallback(PayQueryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSuccess(Object params) {
        // A successful request still carries the server's code, which onPayResult judges. The cast
        // needs the presenter's view to be a DialogPresenterImpl, which is the view
        // DialogPresenterImpl builds its presenter with.
        BaseBean response = (BaseBean) params;
        ((DialogPresenterImpl) presenter.view).onPayResult(response.getCode(), response.getMsg());
    }

    @Override
    public void loadFailure(int errCode, String message) {
        ((DialogPresenterImpl) presenter.view).onPayResult(errCode, message);
    }
}

/*
 * Sends a pay submit request for the order and pay type through PayApiHelper. The listener is
 * wrapped in a PayRequestListener, which parses the answer.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;

public final class PaySubmitModel extends AbstractModel<PayPresenterContract> implements IPayModel {

    public PaySubmitModel(PayPresenterContract presenter) {
        super(presenter);
    }

    @Override
    public void submitPay(PayInfo info, String type, OnRequestListener listener) {
        PayApiHelper.submitPayOrder(info, type, new PayRequestListener(this, listener));
    }
}

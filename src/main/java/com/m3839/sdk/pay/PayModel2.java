package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;

public final class PayModel2 extends AbstractModel<PayPresenterContract> implements IPayModel {

    public PayModel2(PayPresenterContract presenter) {
        super(presenter);
    }

    public static String getTag(PayModel2 model) {
        return model.TAG;
    }

    public static String getLogTag(PayModel2 model) {
        return model.TAG;
    }

    @Override
    public void submitPay(PayInfo info, String type, OnRequestListener listener) {
        PayApiHelper.submitPayOrder(info, type, new PayRequestListener(this, listener));
    }
}

package com.m3839.sdk.paid;

import android.content.Intent;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

/**
 * Bridges the config response to the check view.
 *
 * - loadSuccess(): passes the returned type to the check view.
 * - loadFailure(): opens HykbCheckActivity.
 */
public final class CheckRequestListener implements OnRequestListener {

    public final PaidPresenter presenter;

    public CheckRequestListener(PaidPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void loadFailure(int code, String msg) {
        // presenter.view must be a PaidCheckPresenter; any other view type throws
        // ClassCastException here.
        PaidCheckPresenter checkView = (PaidCheckPresenter) presenter.view;
        Intent intent = new Intent(checkView.activity, HykbCheckActivity.class);
        checkView.activity.startActivity(intent);
    }

    @Override
    public final void loadSuccess(Object obj) {
        // obj must be an Integer; LicenseResponseListener passes the int "type" field, which is
        // autoboxed.
        int code = (Integer) obj;
        ((PaidCheckPresenter) presenter.view).openCheck(code);
    }
}

/*
 * Turns the check request's outcome into the end of a CheckFlow: a failure ends it with false, and
 * a success ends it with the Boolean from ForceSdkModel.parseResponse.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class CheckRequestListener implements OnRequestListener {

    public final CheckPresenter presenter;

    public CheckRequestListener(CheckPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * code and msg are discarded, so the flow cannot tell a failed request from a server answer
     * other than 113.
     */
    @Override
    public final void loadFailure(int code, String msg) {
        ((CheckFlow) presenter.flow).notifyEnd(false);
    }

    /**
     * object must be a Boolean; both casts assume presenter.flow is a CheckFlow, or a
     * ClassCastException is thrown.
     */
    @Override
    public final void loadSuccess(Object object) {
        ((CheckFlow) presenter.flow).notifyEnd((Boolean) object);
    }
}

/*
 * Takes the alive-check response and passes it to the presenter's view: a failure with its code
 * and message, or a success as a Boolean.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

public final class CheckUserListener implements OnRequestListener {
    public final AntiCheckPresenter presenter;

    public CheckUserListener(AntiCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void loadFailure(final int code,
                                  final String msg) {
        LogUtils.e(AntiCheckPresenter.TAG, "code = " + code + ",msg = " + msg);
        this.presenter.view.onCheckUserFailed(code, msg);
    }

    @Override
    public final void loadSuccess(final Object alive) {
        // The success payload is cast to Boolean, so a payload of any other type throws
        // ClassCastException.
        this.presenter.view.onCheckUserResult((Boolean) alive);
    }
}

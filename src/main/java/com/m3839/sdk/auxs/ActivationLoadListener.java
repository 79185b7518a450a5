/*
 * Forwards a dialog-free code check to the presenter's view, cast to GiftDialogHolder, as a
 * finished flow: success passes the server code, message and gift bag name, and failure passes the
 * code, message and an empty name.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class ActivationLoadListener implements OnRequestListener<AuxResult> {
    public final AuxActivationPresenter presenter;

    public ActivationLoadListener(AuxActivationPresenter presenter, int type) {
        this.presenter = presenter;
    }

    @Override
    public void loadSuccess(AuxResult result) {
        ((GiftDialogHolder)presenter.view)
                .finishFlow(result.code, result.message, result.giftbagName);
    }

    @Override
    public void loadFailure(int code, String msg) {
        ((GiftDialogHolder)presenter.view).finishFlow(code, msg, "");
    }
}

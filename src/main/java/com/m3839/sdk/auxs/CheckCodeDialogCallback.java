/*
 * Turns a dialog submit into a code check through the holder's presenter model. A
 * CheckCodeResultListener then updates the dialog tip and finishes the flow according to the
 * result code.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public final class CheckCodeDialogCallback implements CheckCodeDialog.CheckCodeCallback {

    public final GiftDialogHolder holder;

    public CheckCodeDialogCallback(GiftDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSubmit(int type, String checkCode) {
        AuxActivationPresenter presenter = holder.presenter;
        AuxActivationModel model = presenter.model;
        model.checkCode(checkCode, type, new CheckCodeResultListener(presenter, type));
    }
}

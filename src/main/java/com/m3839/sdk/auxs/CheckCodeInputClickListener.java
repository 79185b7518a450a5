/*
 * Click handler that opens the dialog's floating input, handing it the dialog's activity, its
 * point view and its code input field.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public final class CheckCodeInputClickListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeInputClickListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.floatInput.show(dialog.getActivity(), dialog.pointView, dialog.codeInput);
    }
}

/*
 * Click handler that reads the dialog's code input as untrimmed text, possibly empty, and hands it
 * to the dialog's submitCode.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public final class CheckCodeSubmitClickListener implements View.OnClickListener {

    public final CheckCodeDialog dialog;

    public CheckCodeSubmitClickListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String code = dialog.codeInput.getText().toString();
        dialog.submitCode(code);
    }
}

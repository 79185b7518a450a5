/*
 * Click handler that asks its CheckCodeDialog to open the download; it keeps the dialog it was
 * built with.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.auxs.ui.CheckCodeDialog;

public final class CheckCodeConfirmClickListener implements View.OnClickListener {
    public final CheckCodeDialog dialog;

    public CheckCodeConfirmClickListener(CheckCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openDownload();
    }
}

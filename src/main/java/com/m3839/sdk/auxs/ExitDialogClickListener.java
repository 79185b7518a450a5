/*
 * Closes the tip dialog and then kills all processes through AppUtils with the init flow's
 * activity, ending the app rather than returning to init.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final InitFlow initFlow;
    public final TipDialog dialog;

    public ExitDialogClickListener(InitFlow initFlow, TipDialog dialog) {
        this.initFlow = initFlow;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AppUtils.killAllProcess(initFlow.mActivity);
    }
}

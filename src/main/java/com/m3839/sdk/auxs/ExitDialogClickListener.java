package com.m3839.sdk.auxs;

import com.m3839.sdk.common.util.AppUtils;

/**
 * Dismisses the tip dialog first, then kills every process of the flow's activity.
 */
public final class ExitDialogClickListener
    implements android.view.View.OnClickListener
{
    public final com.m3839.sdk.auxs.InitFlow initFlow;
    public final com.m3839.sdk.common.dialog.TipDialog dialog;

    public ExitDialogClickListener(com.m3839.sdk.auxs.InitFlow initFlow, com.m3839.sdk.common.dialog.TipDialog dialog)
    {
        this.initFlow = initFlow;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view)
    {
        dialog.dismiss();
        AppUtils.killAllProcess(InitFlow.getActivity(initFlow));
    }
}

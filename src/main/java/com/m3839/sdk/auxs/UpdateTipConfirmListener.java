package com.m3839.sdk.auxs;

/**
 * Confirming the update tip starts the update check.
 */
public final class UpdateTipConfirmListener
    implements com.m3839.sdk.auxs.ui.UpdateTipDialog.UpdateTipCallback
{
    public final com.m3839.sdk.auxs.InitFlow initFlow;

    public UpdateTipConfirmListener(com.m3839.sdk.auxs.InitFlow initFlow)
    {
        this.initFlow = initFlow;
    }

    @Override
    public void onConfirm()
    {
        initFlow.startUpdateCheck();
    }
}

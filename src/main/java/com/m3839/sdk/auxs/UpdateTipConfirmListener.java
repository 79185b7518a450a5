package com.m3839.sdk.auxs;

/**
 * Dismissing an optional update goes on as without one: the environment check if it is on, else
 * the init finishes.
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
        if (initFlow.mNeedCheck) {
            initFlow.startUpdateCheck();
        } else {
            initFlow.notifyFinish(10000, "初始化流程结束");
        }
    }
}

package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.ui.UpdateTipDialog;

/**
 * Dismissing an optional update goes on as without one: the environment check if it is on, else
 * the init finishes.
 */
public final class UpdateSkipListener implements UpdateTipDialog.UpdateTipCallback {
    public final InitFlow initFlow;

    public UpdateSkipListener(InitFlow initFlow) {
        this.initFlow = initFlow;
    }

    /**
     * mNeedCheck decides the next step.
     */
    @Override
    public void onSkipUpdate() {
        if (initFlow.mNeedCheck) {
            initFlow.startEnvironmentCheck();
        } else {
            // 10000 is the code HykbAuxInitListener documents as success.
            initFlow.notifyFinish(10000, "初始化流程结束");
        }
    }
}

/*
 * Handles the end of the activation check: a true result reports success through the manager, and
 * a false result opens the code-check dialog with the activation flow info.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.SimpleFlowFinishListener;

public final class ValidateFlowFinishListener extends SimpleFlowFinishListener {

    public final AuxManager manager;

    public ValidateFlowFinishListener(AuxManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFlowEnd(Object data) {
        // data must be a non-null Boolean, because unboxing null throws NullPointerException; true
        // arises only when the check reply carried code 113.
        boolean skipped = (Boolean) data;
        if (skipped) {
            // Status 100 is the value that the V2 activation wrappers in HykbAuxSDK map to
            // onSucceed.
            manager.notifyResult(
                    1,
                    100,
                    "验证成功"
            );
        } else {
            // Uses the activation flow info that InitFlowFinishListener stored, which is left
            // unset or outdated when the init result lacked activation or gift info.
            manager.activationFlow.showCheckCodeDialog(manager.activationFlowInfo, 1);
        }
    }
}

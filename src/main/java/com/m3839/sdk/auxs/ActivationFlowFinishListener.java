/*
 * Relays the end of an activation flow to the activation listener held by the given AuxManager,
 * passing on only the status code and the message.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.auxs.listener.HykbAuxActivationListener;
import com.m3839.sdk.common.flow.IFlowFinishListener;

public final class ActivationFlowFinishListener implements IFlowFinishListener {

    public final AuxManager manager;

    public ActivationFlowFinishListener(AuxManager manager) {
        this.manager = manager;
    }

    /**
     * The listener is read from the manager when the flow finishes, not at construction, so a
     * listener set later still gets the result; with none set the result is dropped, and data is
     * always ignored.
     */
    @Override
    public final void onFlowFinish(Object data, int code, String msg) {
        HykbAuxActivationListener activationListener = manager.activationListener;
        if (activationListener != null) {
            activationListener.onResult(code, msg);
        }
    }
}

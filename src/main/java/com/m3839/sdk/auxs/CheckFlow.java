/*
 * Runs one remote check and reports its Boolean outcome: start asks the presenter's model to send
 * the check, CheckRequestListener receives the reply and calls notifyEnd, and notifyEnd hands the
 * value to the finish listener.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.SimpleFlowFinishListener;

public final class CheckFlow implements IFlow, FlowCallback {

    public final SimpleFlowFinishListener<Boolean> finishListener;
    public final CheckPresenter presenter;

    public CheckFlow(SimpleFlowFinishListener<Boolean> finishListener) {
        this.finishListener = finishListener;
        // Passing this makes the presenter's flow a CheckFlow, which CheckRequestListener relies
        // on when it casts presenter.flow back.
        this.presenter = new CheckPresenter(this);
    }

    /**
     * skipped is true only when the server answered code 113, and a failed request arrives as
     * false; with a null finish listener the outcome is dropped.
     */
    public final void notifyEnd(boolean skipped) {
        if (finishListener != null) {
            finishListener.onFlowEnd(skipped);
        }
    }

    @Override
    public final void start() {
        presenter.model.requestCheck(new CheckRequestListener(presenter));
    }
}

/*
 * Retries the init flow on click, ignoring clicks that ConditionUtils treats as a fast double
 * click, so one tap starts one retry.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.common.util.ConditionUtils;

public final class RetryInitClickListener implements View.OnClickListener {
    public final InitFlow initFlow;

    public RetryInitClickListener(InitFlow initFlow) {
        this.initFlow = initFlow;
    }

    @Override
    public void onClick(View view) {
        if (!ConditionUtils.isFastDoubleClick()) {
            InitFlow.retryInit(initFlow);
        }
    }
}

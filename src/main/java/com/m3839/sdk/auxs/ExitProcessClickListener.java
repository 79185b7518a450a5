/*
 * Kills all processes through AppUtils with the init flow's activity, without dismissing any
 * dialog first.
 */
package com.m3839.sdk.auxs;

import android.view.View;

import com.m3839.sdk.common.util.AppUtils;

public final class ExitProcessClickListener implements View.OnClickListener {
    public final InitFlow initFlow;

    public ExitProcessClickListener(InitFlow initFlow) {
        this.initFlow = initFlow;
    }

    @Override
    public void onClick(View view) {
        AppUtils.killAllProcess(initFlow.mActivity);
    }
}

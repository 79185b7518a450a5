package com.m3839.sdk.auxs;

import com.m3839.sdk.common.util.AppUtils;

/**
 * Kills every process of the flow's activity without dismissing any dialog.
 */
public final class ExitProcessClickListener
    implements android.view.View.OnClickListener
{
    public final com.m3839.sdk.auxs.InitFlow initFlow;

    public ExitProcessClickListener(com.m3839.sdk.auxs.InitFlow initFlow)
    {
        this.initFlow = initFlow;
    }

    @Override
    public void onClick(android.view.View view)
    {
        AppUtils.killAllProcess(InitFlow.getActivity(initFlow));
    }
}

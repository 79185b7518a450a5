package com.m3839.sdk.auxs;

import com.m3839.sdk.common.util.ConditionUtils;

public final class UpdateClickListener2
    implements android.view.View.OnClickListener
{
    public final com.m3839.sdk.auxs.InitFlow initFlow;

    public UpdateClickListener2(com.m3839.sdk.auxs.InitFlow initFlow)
    {
        this.initFlow = initFlow;
    }

    @Override
    public void onClick(android.view.View view)
    {
        // Ignores rapid repeat taps so only one init request goes out.
        if (!ConditionUtils.isFastDoubleClick()) {
            InitFlow.retryInit(initFlow);
        }
    }
}

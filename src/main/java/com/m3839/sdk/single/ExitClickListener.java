/*
 * Confirm-button handler for the network dialog: it reports code 2005 "Exit Game" to the owner's
 * listener, then calls AppUtils.killAllProcess on the owner's activity.
 */
package com.m3839.sdk.single;

import android.view.View;

import com.m3839.sdk.common.util.AppUtils;

public final class ExitClickListener implements View.OnClickListener {

    public final FcmSdkImpl owner;

    public ExitClickListener(FcmSdkImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyResult(2005, "Exit Game");
        AppUtils.killAllProcess(owner.activity);
    }
}

/*
 * Wraps the check activity as the VerifyCallback that RemoteVerifier.pingHost receives when the
 * screen starts.
 */
package com.m3839.sdk.paid.ui;

import com.m3839.sdk.paid.RemoteVerifier;

public final class ActivityRefCallback implements RemoteVerifier.VerifyCallback {
    public final HykbCheckActivity activity;

    public ActivityRefCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }
}

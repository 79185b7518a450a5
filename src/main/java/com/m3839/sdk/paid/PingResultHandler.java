/*
 * Receives the result of pinging the API host and acts on it on the main thread: a non-empty
 * result starts verification in HykbCheckActivity, and an empty one sets the activity's flow
 * controller to state 2 with no version-check callback.
 */
package com.m3839.sdk.paid;

import android.text.TextUtils;

import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.paid.ui.ActivityRefCallback;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.paid.ui.VersionCheckCallback;

public final class PingResultHandler implements NetworkUtils.PingCallback {

    public final RemoteVerifier.VerifyCallback callback;

    /**
     * Stored as a VerifyCallback, but result casts it back to ActivityRefCallback to reach the
     * activity it holds.
     */
    public PingResultHandler(ActivityRefCallback callback) {
        this.callback = callback;
    }

    @Override
    public void result(String result) {
        // Posted to the main thread because both branches act on the activity.
        HandlerUtils.runOnMainThread(() -> {
            RemoteVerifier.VerifyCallback callback = this.callback;
            if (callback != null) {
                boolean empty = TextUtils.isEmpty(result);
                ActivityRefCallback refCallback = (ActivityRefCallback) callback;
                if (!empty) {
                    HykbCheckActivity activity = refCallback.activity;
                    HykbCheckActivity.startVerify(activity);
                }else{
                    HykbCheckActivity activity2 = refCallback.activity;
                    activity2.flowController.setFlowState(2, (VersionCheckCallback) null);
                }
            }
        });
    }

}

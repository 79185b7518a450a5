/*
 * When the start animation ends, runs the version check for the activity that was given to the
 * constructor.
 */
package com.m3839.sdk.paid.ui;

public final class VersionCheckCallback implements CheckPageView.AnimationFinishCallback {
    public final HykbCheckActivity activity;

    public VersionCheckCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        HykbCheckActivity.checkHykbVersion(activity);
    }
}

/*
 * Runs after the version check's animation ends: it marks stage 2 and asks the other app for login
 * info with auto login off.
 */
package com.m3839.sdk.paid.ui;

public final class LoginFallbackCallback implements CheckPageView.AnimationFinishCallback {
    public final HykbCheckActivity activity;

    public LoginFallbackCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.state = 2;//改变登录状态
        activity.requestUserInfo(false);
    }
}

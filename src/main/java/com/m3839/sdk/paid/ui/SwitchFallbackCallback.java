/*
 * Works like the login fallback: when the animation ends it sets stage 2 and requests user info
 * with auto login off.
 */
package com.m3839.sdk.paid.ui;

public final class SwitchFallbackCallback implements CheckPageView.AnimationFinishCallback {
    public final HykbCheckActivity activity;

    public SwitchFallbackCallback(HykbCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.state = 2;//改变登录状态
        activity.requestUserInfo(false);
    }
}

/*
 * Passes the end of an AnimatedImageDrawable's animation on to a CheckPageView finish callback, so
 * one animation run can start the next step of the check.
 */
package com.m3839.sdk.paid.ui;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

public final class AnimationEndCallback extends Animatable2.AnimationCallback {
    public final AnimatedImageDrawable drawable;
    public final CheckPageView.AnimationFinishCallback callback;

    public AnimationEndCallback(AnimatedImageDrawable drawable,
                         CheckPageView.AnimationFinishCallback callback) {
        this.drawable = drawable;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        // Acts on the stored drawable, not the argument. Unregistering stops later runs from
        // calling this again, and a null callback is allowed.
        this.drawable.stop();
        this.drawable.unregisterAnimationCallback(this);
        if (callback != null) {
            callback.onFinish();
        }
    }
}

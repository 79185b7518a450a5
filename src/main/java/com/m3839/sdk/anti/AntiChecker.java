/*
 * Base for anti-addiction checkers. The constructor asks the subclass for its presenter, and start
 * stores the activity, game id, ptid and listener before calling startAnti. As an application
 * lifecycle callback it tells AntiRuntime when the app goes to the background and when it comes
 * back. The isFromBackGround flag makes sure a foreground notice only follows a background one.
 */
package com.m3839.sdk.anti;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.util.AppUtils;

public abstract class AntiChecker<T extends IBasePresenter> extends AbstractManager
        implements Application.ActivityLifecycleCallbacks {
    public T presenter;
    public AntiListener listener;
    public int ptid;

    public abstract T initPresenter();

    public abstract void startAnti();

    public AntiChecker() {
        // initPresenter runs from the base constructor, before the subclass's own field
        // initializers, so an override must not rely on the subclass's fields.
        presenter = initPresenter();
    }

    /**
     * Does nothing until start has set an activity. Registers at most once.
     */
    public void registerActivityLifecycleCallbacks() {
        if (activity != null) {
            // Unregistering first means repeated calls never add this callback to the application
            // twice.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregisterActivityLifecycleCallbacks() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    public String gameId;
    public boolean isFromBackGround;

    /**
     * Fields are set before startAnti so the subclass sees the new values;
     * registerActivityLifecycleCallbacks needs activity, so it only has an effect after this call.
     */
    public void start(Activity activity, String gameId, int ptid, AntiListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.gameId = gameId;
        this.ptid = ptid;

        startAnti();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A start is reported as a return to the foreground only after a stop that found the app
        // in the background; clearing the flag keeps later starts in the foreground silent.
        if (isFromBackGround) {
            AntiRuntime.InstanceHolder.INSTANCE.handleInBackground(false);
            isFromBackGround = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping one activity while another activity of the app is visible leaves the app in the
        // foreground, so nothing is reported in that case.
        if (AppUtils.isAppIsInBackground(activity)) {
            isFromBackGround = true;
            AntiRuntime.getInstance().handleInBackground(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

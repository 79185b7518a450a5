/*
 * Tracks the SDK activities that are open in one synchronized stack. BaseActivity adds itself on
 * create and leaves on destroy.
 */
package com.m3839.sdk.common.activity;

import android.app.Activity;

import java.util.Stack;

/**
 * The SDK's own activities that are open.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // The guard avoids asking an activity that is already closing to finish again.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}

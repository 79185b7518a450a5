/*
 * Keeps the current host Activity behind a weak reference, so static callers can reach it without
 * keeping a destroyed Activity alive.
 */
package com.cocos.game;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 保存当前宿主 Activity 弱引用。
 */
public final class GameActivityHolder {

    private static volatile WeakReference<Activity> activityRef;

    private GameActivityHolder() {}

    public static void attach(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<>(activity);
    }

    public static Activity get() {
        WeakReference<Activity> r = activityRef;
        // Null before any attach, after attach(null), or once the Activity has been garbage
        // collected.
        return r == null ? null : r.get();
    }
}

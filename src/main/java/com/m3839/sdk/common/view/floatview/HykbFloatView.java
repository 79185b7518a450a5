/*
 * Shows an inflated layout as an application window on top of an activity and removes it after a
 * set duration or on cancel. The chained setters configure the view and must run before show.
 * setView must come before setOnClickListener and findViewById, because those find nothing until a
 * view exists. One cancel runnable on the main-looper handler is removed before each show and on
 * cancel, so a repeated show restarts the timer instead of stacking removals. The showing flag
 * makes sure addView and removeViewImmediate each run once per display.
 */
package com.m3839.sdk.common.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A view floated over the activity's window like a toast, hidden again after the duration.
 */
public class HykbFloatView {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams;
    private View contentView;
    private int duration;
    private boolean showing;
    /**
     * A single instance is kept so that removeCallbacks can find and drop the pending removal.
     */
    private final Runnable cancelTask = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public HykbFloatView(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        this.windowParams = new WindowManager.LayoutParams();
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        // TYPE_APPLICATION needs the activity's window token, which show fills in.
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE together with NOT_TOUCH_MODAL lets key input and touches outside the view
        // go on to the activity.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    public HykbFloatView setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public HykbFloatView setView(int layoutId) {
        // Inflating with a null parent ignores the root's layout_ attributes, so the window params
        // alone set the size.
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public HykbFloatView setGravity(int gravity) {
        windowParams.gravity = gravity;
        return this;
    }

    public HykbFloatView setYOffset(int y) {
        windowParams.y = y;
        return this;
    }

    public HykbFloatView setOnClickListener(int viewId, final OnClickListener listener) {
        final View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(HykbFloatView.this, v);
                }
            });
        }
        return this;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getContext() {
        return activity;
    }

    public void show() {
        // Without a view, or while the activity is finishing, show does nothing.
        if (contentView == null || activity.isFinishing()) {
            return;
        }
        // Clearing a pending cancel first lets a second show restart the full duration.
        MAIN_HANDLER.removeCallbacks(cancelTask);
        if (!showing) {
            // The decor view's token is null until it is attached, so it is read at add time
            // rather than in the constructor.
            windowParams.token = activity.getWindow().getDecorView().getWindowToken();
            windowManager.addView(contentView, windowParams);
            showing = true;
        }
        // A duration of 0 or less keeps the view until cancel is called.
        if (duration > 0) {
            MAIN_HANDLER.postDelayed(cancelTask, duration);
        }
    }

    public void cancel() {
        MAIN_HANDLER.removeCallbacks(cancelTask);
        if (showing) {
            showing = false;
            // The view is detached synchronously, so the next show can add it again straight away.
            windowManager.removeViewImmediate(contentView);
        }
    }
}

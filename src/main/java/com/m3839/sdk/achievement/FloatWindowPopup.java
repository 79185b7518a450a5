/*
 * Shows a small overlay view through the WindowManager above an activity and removes it after a
 * set time. Setters edit one LayoutParams and, once the window is showing, push it with update;
 * they return this so calls chain, as AchievementManager does with autoDismiss, setContentView,
 * setGravity, setY, setDismissCallback and then show. Timers are DismissTimer runnables posted on
 * one shared main-thread handler with the popup as token, so removeCallbacksAndMessages(this)
 * cancels only that popup's timers. setContentView must come before show and findViewById, which
 * throw without a view.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public final class FloatWindowPopup {
    static {
        // Built on the main looper, so dismiss timers run on the main thread whichever thread
        // schedules them.
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    private View contentView;
    private Context context;
    private DismissCallback dismissCallback;
    /**
     * Milliseconds before auto-dismiss; 0, the default, means show posts no timer, and a negative
     * value would be clamped to no delay.
     */
    private int duration;
    private WindowManager windowManager;
    private LayoutParams windowParams;
    /**
     * True between a successful addView and the matching removeView; setters use it to decide
     * whether to call update.
     */
    private boolean showing;
    private static final Handler MAIN_HANDLER;

    public FloatWindowPopup(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.windowParams = new LayoutParams();
        // Both start as WRAP_CONTENT; setContentView copies the layout's own size only while both
        // still hold that value.
        this.windowParams.height = LayoutParams.WRAP_CONTENT;
        this.windowParams.width = LayoutParams.WRAP_CONTENT;
        this.windowParams.format = PixelFormat.TRANSLUCENT;
        this.windowParams.windowAnimations = android.R.style.Animation_Toast;
        // Not focusable or touchable, so keys and touches go to the activity below; the screen
        // stays on while the popup shows.
        this.windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.windowParams.packageName = context.getPackageName();
    }

    public FloatWindowPopup(Activity activity) {
        this((Context) activity);
        // Copies the activity window's full-screen flag onto the popup, so the popup matches the
        // activity it covers.
        if((activity.getWindow().getAttributes().flags & LayoutParams.FLAG_FULLSCREEN) != 0) {
            this.setFullScreen();
        }
    }

    public final void setFullScreen() {
        this.windowParams.flags |= LayoutParams.FLAG_FULLSCREEN;
        if(this.showing) {
            this.update();
        }
    }

    public final FloatWindowPopup setGravity(int gravity) {
        this.windowParams.gravity = gravity;
        if(this.showing) {
            this.update();
        }
        return this;
    }

    public final FloatWindowPopup autoDismiss() {
        // Fixed at 2000 ms; if already showing, any pending timer for this popup is dropped and a
        // fresh one posted with the current callback, e.g. called at uptime 10000 it fires at
        // 12000.
        this.duration = 2000;
        if(this.showing) {
            FloatWindowPopup.MAIN_HANDLER.removeCallbacksAndMessages(this);
            DismissTimer dismissTimer = new DismissTimer(this.dismissCallback);
            long delayMillis = 0;
            if(this.duration >= 0) {
                delayMillis = this.duration;
            }
            FloatWindowPopup.MAIN_HANDLER.postAtTime(dismissTimer, this, SystemClock.uptimeMillis() + delayMillis);
        }
        return this;
    }

    public final FloatWindowPopup setY(int y) {
        this.windowParams.y = y;
        if(this.showing) {
            this.update();
        }
        return this;
    }

    public final void update() {
        // Only valid while the view is attached, which is why every caller checks showing first.
        this.windowManager.updateViewLayout(this.contentView, this.windowParams);
    }

    public final <V extends View> V findViewById(int resId) {
        if(this.contentView == null) {
            throw new IllegalStateException("Please setup view");
        }
        return this.contentView.findViewById(resId);
    }

    public final boolean isShowing() {
        return this.showing;
    }

    /**
     * Showing again removes the current view and its pending timer first, so the same view is
     * never added twice. Add failures are only logged and leave showing false.
     */
    public final void show() {
        // contentView is null until setContentView; windowParams is set in the constructor.
        if(this.contentView != null && this.windowParams != null) {
            if(this.showing) {
                FloatWindowPopup.MAIN_HANDLER.removeCallbacksAndMessages(this);
                try {
                    if(this.showing) {
                        this.windowManager.removeView(this.contentView);
                        this.showing = false;
                    }
                }
                catch(NullPointerException | IllegalArgumentException | IllegalStateException removeError) {
                    removeError.printStackTrace();
                }
            }
            try {
                this.windowManager.addView(this.contentView, this.windowParams);
                this.showing = true;
                if(this.duration != 0) {
                    // The timer captures dismissCallback now, so a callback set after show doesn't
                    // reach this timer.
                    DismissTimer dismissTimer = new DismissTimer(this.dismissCallback);
                    long delayMillis = 0;
                    if(this.duration >= 0) {
                        delayMillis = this.duration;
                    }
                    FloatWindowPopup.MAIN_HANDLER.postAtTime(dismissTimer, this, SystemClock.uptimeMillis() + delayMillis);
                }
            }
            catch(NullPointerException | IllegalStateException | WindowManager.BadTokenException addError) {
                addError.printStackTrace();
            }
        }
        else {
            throw new IllegalArgumentException("WindowParams and view cannot be empty");
        }
    }

    public final FloatWindowPopup setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
        return this;
    }

    public final FloatWindowPopup setContentView(int resId) {
        View shownView = this.contentView;
        // Inflating against a throwaway FrameLayout without attaching gives the root view
        // FrameLayout params built from its XML layout attributes, so getLayoutParams below
        // returns them.
        this.contentView = LayoutInflater.from(this.context).inflate(resId, new FrameLayout(this.context), false);
        if(this.showing) {
            // The shown view is swapped for the new one, so the updates below lay out an attached view.
            this.windowManager.removeView(shownView);
            this.windowManager.addView(this.contentView, this.windowParams);
        }
        ViewGroup.LayoutParams viewParams = this.contentView.getLayoutParams();
        if(viewParams != null) {
            // Example: a root with match_parent width and wrap_content height sets window width -1
            // and height -2; a later setContentView keeps them because width is no longer
            // WRAP_CONTENT.
            if(this.windowParams.width == LayoutParams.WRAP_CONTENT
                    && this.windowParams.height == LayoutParams.WRAP_CONTENT) {
                this.windowParams.width = viewParams.width;
                if(this.showing) {
                    this.update();
                }
                this.windowParams.height = viewParams.height;
                if(this.showing) {
                    this.update();
                }
            }
        }
        // Gravity 0 means none was set yet, so the layout's gravity is adopted; AchievementManager
        // calls setContentView before setGravity, so its TOP|LEFT replaces what is adopted here.
        if(this.windowParams.gravity == 0) {
            if(viewParams instanceof FrameLayout.LayoutParams) {
                this.setGravity(((FrameLayout.LayoutParams)viewParams).gravity);
            }
            else if(viewParams instanceof LinearLayout.LayoutParams) {
                this.setGravity(((LinearLayout.LayoutParams)viewParams).gravity);
            }
            else {
                this.setGravity(Gravity.CENTER);
            }
        }
        if(this.showing) {
            this.update();
        }
        return this;
    }


    /**
     * Each timer reaches its popup through get() and keeps the callback captured when it was
     * built.
     */
    final class DismissTimer extends WeakReference<FloatWindowPopup> implements Runnable {
        private DismissCallback callback;

        DismissTimer(DismissCallback callback) {
            super(FloatWindowPopup.this);
            this.callback = callback;
        }

        /**
         * Removes the view if still showing, then calls the callback whether removal ran, was
         * skipped or threw; AchievementManager's callback uses this to pop its queue and show the
         * next popup.
         */
        public final void run() {
            FloatWindowPopup popup = this.get();
            if(popup != null && popup.showing) {
                try {
                    if(popup.showing) {
                        popup.windowManager.removeView(popup.contentView);
                        popup.showing = false;
                    }
                }
                catch(NullPointerException | IllegalArgumentException | IllegalStateException removeError) {
                    removeError.printStackTrace();
                }
            }
            DismissCallback dismissCallback = this.callback;
            if(dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        }
    }

    /**
     * Called on the main thread by a DismissTimer after its removal attempt.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}

/*
 * Keeps one shared manager that checks, on each heartbeat, whether the signed-in user is still
 * accepted by the server. start stores the activity and listener and begins the beats; stop and
 * restart pause and resume them, and release clears everything. Each beat asks the presenter's
 * model to check the user, and the answer comes back to onCheckUserResult. If the user is no
 * longer valid, it stops the beats, tells the listener, and shows an exit dialog unless the
 * activity is finishing.
 */
package com.m3839.sdk.user;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.anti.AntiCheckPresenter;
import com.m3839.sdk.anti.CheckUserListener;
import com.m3839.sdk.anti.HeartbeatTimer;
import com.m3839.sdk.anti.IAntiCheckView;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.user.listener.UserListener;

/**
 * 用户状态校验：登录后按心跳（每分钟一次）向服务端确认当前用户是否仍有效，失效时回调并提示退出游戏
 */
public final class UserManager implements IAntiCheckView, HeartbeatTimer.BeatListener {
    private static final String TAG = "UserManager";

    /**
     * The activity and listener are null before start and after release, and most methods check
     * for that.
     */
    public Activity activity;
    public UserListener listener;
    /**
     * The presenter is built with this manager as its view, so the check results come back to the
     * callbacks below.
     */
    public final AntiCheckPresenter presenter = new AntiCheckPresenter(this);
    /**
     * The timer is the shared HeartbeatTimer instance; stop and beat work directly on its flag,
     * handler and runnable.
     */
    public final HeartbeatTimer timer = HeartbeatTimer.getInstance();

    public static final class InstanceHolder {
        public static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 开始校验，立即校验一次，之后每次心跳校验
     */
    public void start(Activity activity, UserListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The listener is registered before beat posts the runnable, so the first beat can reach
        // onBeat.
        timer.setBeatListener(this);
        beat();
    }

    /**
     * 暂停校验（如拉起快爆授权时）
     */
    public void stop() {
        // Sets the timer's stopped flag and then removes any beat runnable still waiting in its
        // handler.
        timer.stopped = true;
        timer.handler.removeCallbacks(timer.beatRunnable);
    }

    /**
     * 恢复之前 start 过的校验
     */
    public void restart() {
        // A null listener means start was never called or release has run, so nothing resumes.
        if (listener != null) {
            beat();
        }
    }

    public void release() {
        // stop runs first so no beat fires after the fields below are cleared.
        stop();
        activity = null;
        listener = null;
    }

    private void beat() {
        // Calling stop first removes any waiting runnable, so repeated start or restart calls
        // leave only one beat chain. It also sets stopped, so the next line must clear the flag
        // afterwards.
        stop();
        timer.stopped = false;
        // The beat runnable is posted at once rather than after a delay.
        timer.handler.post(timer.beatRunnable);
    }

    @Override
    public void onBeat() {
        try {
            presenter.model.requestCheckUser(new CheckUserListener(presenter));
        } catch (Exception e) {
            // A failure to start the check is only logged; the beats keep running.
            LogUtils.e(TAG, "checkAlive e:" + e.getMessage());
        }
    }

    @Override
    public void onCheckUserResult(boolean alive) {
        LogUtils.i(TAG, "checkAlive alive:" + alive);
        // A live user, or no listener after release, needs no action.
        if (alive || listener == null) {
            return;
        }
        // The beats stop before the listener is told, so no further checks run while the dialog is
        // up.
        stop();
        // The listener and activity are copied into finals for the click handler, so a later
        // release, which nulls the fields, does not break it.
        final UserListener userListener = listener;
        final Activity act = activity;
        userListener.onUserStatusError();
        // The listener is told in every case, but the dialog is only shown while the activity is
        // still open.
        if (isFinishing()) {
            return;
        }
        new TipDialog().setTitle("温馨提示")
                .setContent("登录状态已失效，请重新启动游戏")
                .setConfirm("退出游戏").setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game is told it is exiting before the processes are ended.
                userListener.onGameExit();
                AppUtils.killAllProcess(act);
            }
        }).show(act);
    }

    @Override
    public void onCheckUserFailed(int code, String msg) {
        // 校验失败不影响登录状态，下次心跳再校验
        LogUtils.i(TAG, "checkAlive failed code:" + code + ",msg:" + msg);
    }

    /**
     * A null activity counts as finishing, so no dialog is shown after release.
     */
    @Override
    public boolean isFinishing() {
        return activity == null || activity.isFinishing();
    }

    /**
     * Network error dialogs are left empty here, so failures show nothing to the user.
     */
    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
    }
}

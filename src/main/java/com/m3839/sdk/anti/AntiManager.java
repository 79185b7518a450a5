/*
 * Drives the anti-addiction flow for the current activity: checkAnti asks the presenter for a
 * verdict, and the AntiCallbacks methods turn each verdict into dialogs, a float and timers. A ban
 * shows the dialog and runs the CountdownManager countdown, whose end resets the token and checks
 * again. A heartbeat verdict restarts AntiRuntime with the returned remaining time, notices and
 * interval, and AntiRuntime calls back through heartListener to show notices or request a recheck.
 * Both timers are singletons, and the dialog, float and real-name dialog are kept in fields so
 * that later verdicts update or dismiss them. A network failure either retries the check or shows
 * a dialog that ends the game.
 */
package com.m3839.sdk.anti;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.anti.listener.AntiRealNameListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.bean.PopLinkInfo;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ResourcesUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.view.floatview.HykbFloatView;
import com.m3839.sdk.common.view.floatview.OnClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 防沉迷管理
 */
public class AntiManager extends AntiChecker<AntiPresenter> implements AntiCallbacks {

    //防沉迷数据
    private AntiConfigResponse antiData;
    //防沉迷弹窗
    public AntiDialog antiDialog;
    //防沉迷浮窗
    public HykbFloatView hykbFloatView;
    //实名认证弹窗
    public RealNameWebDialog realNameDialog;
    /**
     * Created lazily in showNetworkBadDialogInner and reused for every later failure that shows
     * it.
     */
    public NetworkBadDialog networkBadDialog;

    /**
     * Counts consecutive retries in showNetworkBadDialog and is reset by onAntiLoadSuccess and
     * release. With the limit of 2, the first and second failures retry (0 to 1, 1 to 2), and the
     * third shows the network dialog.
     */
    private int retryCount = 0;

    /**
     * Heartbeat events are delivered through the singleton AntiRuntime, so the most recently
     * built AntiManager receives them.
     */
    public AntiManager() {
        // Field initializers run before this body, so heartListener is already assigned when it is
        // registered here.
        AntiRuntime.getInstance().setHeartListener(heartListener);
    }

    public void resetAntiToken() {
        // Does nothing before a presenter exists. Zeroing checkDelay means later calls that pass
        // checkDelay to checkAnti pass 0 until it is set again.
        if (presenter == null) return;
        AntiRuntime.InstanceHolder.INSTANCE.checkDelay = 0;
        presenter.resetToken();
    }

    public void release() {
        // Only the references and the retry count are cleared; timers, dialogs, the float and
        // lifecycle callbacks stay as they are.
        activity = null;
        listener = null;
        retryCount = 0;
    }

    public void checkAnti(long delay) {
        // Requires presenter to be set; delay is passed on unchanged together with gameId and
        // ptid.
        presenter.checkAnti(gameId, delay, ptid);
    }

    @Override
    public void startAnti() {
        LogUtils.i(TAG, "anti start ...");
        checkAnti(0L);
        registerActivityLifecycleCallbacks();
    }

    public void stopAnti() {
        // The token goes first. Then both timers whose callbacks call checkAnti, the ban countdown
        // and the heartbeat, are stopped before the dialogs and the float are closed.
        resetAntiToken();
        CountdownManager.InstanceHolder.INSTANCE.stopCountdown();
        AntiRuntime.InstanceHolder.INSTANCE.stop();
        unregisterActivityLifecycleCallbacks();
        dismissAntiDialogOrFloat();
        dismissRealNameDialog();

        dismissAntiFloat();
    }

    private void dismissAntiDialogOrFloat() {
        // Float first, then dialog; used by stopAnti and onAntiPlayGame.
        dismissAntiFloat();
        dismissAntiDialog();
    }

    public void dismissRealNameDialog() {
        if (realNameDialog != null) {
            realNameDialog.dismiss();
        }
    }

    private void dismissAntiDialog() {
        if (antiDialog != null) {
            antiDialog.dismiss();
        }
    }

    private void dismissAntiFloat() {
        if (hykbFloatView != null) {
            hykbFloatView.cancel();
        }
    }

    /**
     * One instance serves every AntiDialog this manager creates, so dialog buttons always act on
     * this manager's current fields.
     */
    private DialogCallback onAntiDialogListener = new DialogCallback();

    /**
     * 防沉迷弹窗按钮回调，owner 为所属的 AntiManager
     */
    public class DialogCallback implements AntiDialog.DialogActionListener {
        public final AntiManager owner = AntiManager.this;

        public void onExitPopup(PopConfig info) {
            // Closing the dialog keeps the same config on screen as a float, then reports the
            // close to the game.
            showAntiFloat(info);
            if (listener != null) {
                listener.onAntiCloseDialogListener();
            }
        }

        public void onExitGame() {
            if (listener != null) {
                listener.onAntiExitGameListener();
            }
        }

        public void onHykbVersionUnsupported() {
            // Opens the real-name dialog without a result listener; the recheck afterwards comes
            // from the dialog callback set up in doRealName.
            doRealName();
        }

        public void onIdCardVerified() {
            // Closes the dialog, then resets the token and checks again with the stored
            // checkDelay, so a new verdict is fetched after verification.
            dismissAntiDialog();
            presenter.resetToken();
            checkAnti(AntiRuntime.InstanceHolder.INSTANCE.checkDelay);
        }
    }

    //最近一次实名认证请求的回调
    private AntiRealNameListener realNameListener;

    /**
     * 实名认证页面回调
     */
    public interface RealNameListener extends RealNameWebDialog.OnRealNameListener {
        void onClose();

        void onRealNameResult(int code, String msg);
    }

    public void doRealName() {
        doRealName(null);
    }

    public void doRealName(AntiRealNameListener l) {
        // Without a network only a toast appears and l is not stored, so the listener from an
        // earlier call stays in place.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.showToast("当前网络异常，请检查设备联网状态后重试。");
            return;
        }
        // The dialog and its callback are created once; the callback reports to the listener of
        // the latest call.
        realNameListener = l;
        if (realNameDialog == null) {
            realNameDialog = new RealNameWebDialog();
            realNameDialog.setCallback(new RealNameListener() {
                @Override
                public void onClose() {
                    // Closing without a result still rechecks with the stored delay and reports
                    // the close to the game; realNameListener is not called.
                    realNameDialog.dismiss();
                    checkAnti(AntiRuntime.InstanceHolder.INSTANCE.checkDelay);
                    if (listener != null) {
                        listener.onAntiCloseDialogListener();
                    }
                }

                @Override
                public void onRealNameResult(int code, String message) {
                    // Both dialogs close before the listener hears the result. The token reset and
                    // recheck then run whatever code came back.
                    dismissAntiDialog();
                    realNameDialog.dismiss();

                    if (realNameListener != null) {
                        realNameListener.onAntiRealNameListener(code, message);
                    }

                    presenter.resetToken();
                    checkAnti(AntiRuntime.InstanceHolder.INSTANCE.checkDelay);
                }
            });
        }
        // Shows the dialog on each call, whether it was just created or reused.
        realNameDialog.show(activity);
    }

    @Override
    public void onAntiLoadSuccess() {
        // A successful load restores the full retry budget for network failures.
        retryCount = 0;
    }

    @Override
    public void onAntiPlayGame() {
        LogUtils.i(TAG, "onAntiPlayGame");
        // Free play leaves no timer running and no UI on screen. Unlike stopAnti, the token is
        // kept.
        CountdownManager.getInstance().stopCountdown();
        AntiRuntime.getInstance().stop();
        unregisterActivityLifecycleCallbacks();
        dismissAntiDialogOrFloat();
        dismissRealNameDialog();
    }

    @Override
    public void onAntiBanGame(AntiConfigResponse data) {
        LogUtils.i(TAG, "onAntiBanGame");
        // Kept so that a later network failure can restart the heartbeat with its interval.
        antiData = data;
        showAntiDialog(data.getPopConfigs());

        unregisterActivityLifecycleCallbacks();
        AntiRuntime.getInstance().stop();

        // With an empty list, showAntiDialog returns early and no countdown starts, so nothing
        // rechecks until another check runs.
        if (data.getPopConfigs().size() > 0) {
            PopConfig antiInfo = data.getPopConfigs().get(0);
            // Any earlier ban countdown is stopped before the new beforeStart and listener are
            // set, so only one runs.
            CountdownManager.getInstance().stopCountdown();
            CountdownManager.getInstance().setBeforeStart(antiInfo.beforeStart);
            CountdownManager.getInstance().setListener(countDownListener);
            CountdownManager.getInstance().startCountdown();
        }
    }

    @Override
    public void onAntiPlayGameByHeart(AntiConfigResponse antiData) {
        LogUtils.i(TAG, "onAntiPlayGameByHeart");
        this.antiData = antiData;
        // 开始心跳倒计时
        startHeart(antiData);
        // Closes the ban and real-name dialogs but leaves a float that is already on screen.
        dismissAntiDialog();
        dismissRealNameDialog();
    }

    @Override
    public void onAntiPlayGameByHeartAndLocalCountDown(AntiConfigResponse antiData) {
        LogUtils.i(TAG, "onAntiPlayGameByHeartAndLocalCountDown");
        this.antiData = antiData;
        // 开始心跳倒计时
        startHeart(antiData);

        List<PopConfig> antiInfos = antiData.getPopConfigs();
        // With no configs only the dialogs close. Otherwise the dialog is not dismissed first, so
        // one that is already showing gets the new configs in place.
        if (antiInfos.size() == 0) {
            LogUtils.i(TAG, "onAntiPlayGameByHeartAndLocalCountDown 222");

            dismissAntiDialog();
            dismissRealNameDialog();
        } else {
            LogUtils.i(TAG, "onAntiPlayGameByHeartAndLocalCountDown 333");

            showAntiDialogOrFloat(antiData.getPopConfigs());
        }
    }

    @Override
    public void onAntiPlayGameByHeartAndRemoteCountDown(AntiConfigResponse antiData) {
        LogUtils.i(TAG, "onAntiPlayGameByHeartAndRemoteCountDown");
        this.antiData = antiData;
        // 开始心跳倒计时
        startHeart(antiData);

        // Both dialogs are dismissed before the new configs are shown, unlike the local-countdown
        // variant, which leaves a showing dialog open.
        dismissAntiDialog();
        dismissRealNameDialog();

        showAntiDialogOrFloat(antiData.getPopConfigs());
    }

    private void showAntiDialogOrFloat(List<PopConfig> antiInfos) {
        LogUtils.i(TAG, "onAntiPlayGameByHeartAndRemoteCountDown");

        // Null, empty, or more than two configs show nothing. One config shows the dialog for type
        // 1 or the float for type 2, and any other type shows nothing.
        if (antiInfos != null && antiInfos.size() > 0) {
            LogUtils.i(TAG, "onAntiPlayGameByHeartAndRemoteCountDown size:" + antiInfos.size());
            // 1: 弹窗, 2: 浮窗
            if (antiInfos.size() == 1) {
                PopConfig info = antiInfos.get(0);
                LogUtils.i(TAG, "onAntiPlayGameByHeartAndRemoteCountDown type:" + info.getType());

                int type = info.getType();
                if (type == 1) {
                    showAntiDialog(antiInfos);
                } else if (type == 2) {
                    showAntiFloat(info);
                }
            } else if (antiInfos.size() == 2) {
                // Two configs show the dialog with both when either is type 1; for example types
                // [2, 2] show nothing, and [2, 1] show the dialog.
                if (antiInfos.get(0).getType() == 1
                        || antiInfos.get(1).getType()
                        == 1) {
                    showAntiDialog(antiInfos);
                }
            }
        }
    }

    /**
     * 开始心跳。
     *
     * @param antiData  防沉迷数据对象
     */
    private void startHeart(AntiConfigResponse antiData) {
        // 停止倒计时
        CountdownManager.InstanceHolder.INSTANCE.stopCountdown();

        // 初始化防沉迷数据
        AntiRuntime heart = AntiRuntime.InstanceHolder.INSTANCE;
        // Stops the running heartbeat before its remaining time and notices are overwritten, then
        // starts it again below with this verdict's interval.
        heart.stop();
        heart.countDownTime = antiData.timeRemaining;
        // Notices are replaced by each result's list.
        heart.noticeList.clear();
        // A null countdownConfigs leaves the notice list empty.
        if (antiData.countdownConfigs != null) {
            heart.noticeList.addAll(antiData.countdownConfigs);
        }
        heart.start(antiData.interval);
        // A ban or free play unregistered the lifecycle callbacks; the heartbeat pauses in the
        // background again.
        registerActivityLifecycleCallbacks();
    }

    private void showAntiDialog(final List<PopConfig> antiInfos) {
        LogUtils.i(TAG, "showAntiDialog ");

        // Nothing is shown without a live activity. The float is cancelled even when the list is
        // empty, because that happens before the early return.
        if (activity != null && !activity.isFinishing()) {
            dismissAntiFloat();

            if (antiInfos == null || antiInfos.size() <= 0) {
                return;
            }
            // Only the dialog work is posted to the main thread; the activity and list checks
            // above run on the calling thread.
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (antiDialog != null && antiDialog.isShowing()) {
                        // 仅更新数据源
                        LogUtils.i(TAG, "showAntiDialog update");
                        antiDialog.updateConfigs(antiInfos);
                    } else {
                        // 重新创建弹窗
                        LogUtils.i(TAG, "showAntiDialog show");
                        // A dialog that exists but is not showing is dismissed and replaced by a
                        // fresh one that uses the shared button callback.
                        if (antiDialog != null) {
                            antiDialog.dismiss();
                        }
                        antiDialog = new AntiDialog();
                        antiDialog.setActionListener(onAntiDialogListener);
                        if (!antiDialog.isShowing()) {
                            antiDialog.showWithConfigs(activity, antiInfos);
                        }
                    }
                }
            });
        }
    }

    private void showAntiFloat(PopConfig info) {
        LogUtils.i(TAG, "showAntiFloat ");

        if (info == null) {
            return;
        }
        String content = info.getContent();
        PopLinkInfo linkInfo = info.getLink();
        // The float is reused only while it belongs to the current activity. After the activity
        // changes, or after the close button nulls the field, a new float is built.
        if (hykbFloatView != null && hykbFloatView.getContext() == activity) {
            LogUtils.i(TAG, "showAntiFloat 22222");
            updateFloat(content, linkInfo);
            hykbFloatView.show();
        } else {
            LogUtils.i(TAG, "showAntiFloat 3333");
            hykbFloatView = new HykbFloatView(activity)
                    .setDuration(5000)
                    .setView(ResourcesUtils.getLayoutId(activity, "hykb_anti_float_pop"))
                    .setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                    .setYOffset(ScreenUtils.dip2px(activity, 30))
                    .setOnClickListener(ResourcesUtils.getId(activity, "iv_close"), new OnClickListener() {
                        @Override
                        public void onClick(HykbFloatView floatView, View view) {
                            floatView.cancel();
                            // Nulling the field makes the next showAntiFloat build a new float
                            // instead of reusing a cancelled one.
                            hykbFloatView = null;
                        }
                    });

            updateFloat(content, linkInfo);
            hykbFloatView.show();
        }
    }

    private void updateFloat(String tipStr, PopLinkInfo linkInfo) {
        // The float layout must contain a view named tv_tip, which is resolved by name at run
        // time.
        TextView tipText = (TextView) hykbFloatView.findViewById(ResourcesUtils.getId(activity, "tv_tip"));
        String linkStr = linkInfo != null ? linkInfo.getName() : "";
        SpannableString spannableString = new SpannableString(tipStr + linkStr);
        if (!TextUtils.isEmpty(linkStr)) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The URL is checked at click time; an empty URL makes the link do nothing.
                    if (linkInfo != null && !TextUtils.isEmpty(linkInfo.getUrl())) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(linkInfo.getUrl()));
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //去底部划线
                    ds.setUnderlineText(false);
                    //设置文字颜色
                    ds.setColor(Color.parseColor("#23c268"));
                }
            };

            // The link name is the text after the tip.
            int linkPosition = spannableString.length() - linkStr.length();
            // Example: tip "abc" and link "xy" give "abcxy", and linkPosition is 5 - 2 = 3, so the
            // span covers indices 3 to 5, which is exactly the link.
            spannableString.setSpan(clickableSpan, linkPosition, linkPosition + linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tipText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link would not respond.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
    }

    /**
     * 网络异常时重试或显示网络异常弹框
     */
    @Override
    public void showNetworkBadDialog(ErrorBean e) {
        // With anti status 1, a user whose stored id-card status is 0 or below gets the network
        // dialog at once; others get up to two silent rechecks before it. With any other status
        // the failure is absorbed: result code 200 is set and the heartbeat restarts.
        if (CommonMananger.getInstance().getAntiStatus() == 1) {
            dismissAntiDialog();
            LogUtils.i(TAG, "getUserIdcardStatus:" + SharedDataUtil.getUserIdcardStatus() + ",retryCount:" + retryCount);
            if (SharedDataUtil.getUserIdcardStatus() <= 0) {
                showNetworkBadDialogInner(e.getStatusCode());
            } else if (retryCount < 2) {
                checkAnti(0L);
                // The recheck is sent first, and then both timers are stopped so they do not run
                // while it is pending.
                CountdownManager.getInstance().stopCountdown();
                AntiRuntime.getInstance().stop();
                retryCount += 1;
            } else {
                showNetworkBadDialogInner(e.getStatusCode());
            }
        } else {
            AntiRuntime.getInstance().setResultCode(200);
            AntiRuntime.getInstance().stop();
            // Falls back to 60 when no verdict has stored antiData yet.
            int nextTime = antiData != null ? antiData.getInterval() : 60;
            AntiRuntime.getInstance().start(nextTime);
        }
    }

    @Override
    public AntiPresenter initPresenter() {
        return new AntiPresenter(this);
    }

    /**
     * 显示网络异常弹框，确认后退出游戏
     *
     * @param statusCode 错误码
     */
    private void showNetworkBadDialogInner(int statusCode) {
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Built once, and the confirm listener is attached only then; each call shows the
                // same dialog with the latest status code.
                if (networkBadDialog == null) {
                    networkBadDialog = new NetworkBadDialog();
                    networkBadDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Confirming is final: the game is told to exit, init is marked as
                                // not done, and AppUtils.killAllProcess is called with the
                                // activity.
                                listener.onAntiExitGameListener();
                            }
                            CommonMananger.getInstance().setInitOk(false);
                            AppUtils.killAllProcess(activity);
                        }
                    });
                }
                networkBadDialog.show(activity, statusCode);
            }
        });
    }

    private AntiRuntime.HeartListener heartListener = new AntiRuntime.HeartListener() {
        @Override
        public void onHeartAntiInfo(PopConfig antiInfo) {
            // A type 2 notice goes straight to the float. Any other type is wrapped as a
            // one-element list, so type 1 shows the dialog and every other type shows nothing.
            if (antiInfo.type != 2) {
                showAntiDialogOrFloat(Arrays.asList(antiInfo));
            } else {
                showAntiFloat(antiInfo);
            }
        }

        @Override
        public void onHeartCheckAnti(int serverDelay) {
            // The delay is passed on unchanged, unlike the countdown path, which always checks
            // with 0.
            checkAnti(serverDelay);
        }
    };

    /**
     * 禁玩倒计时回调
     */
    public interface CountdownCallback extends CountdownManager.CountdownListener {
        void onCountdown(boolean finished, int seconds);
    }

    private CountdownCallback countDownListener = new CountdownCallback() {
        @Override
        public void onCountdown(boolean finished, int seconds) {
            // 刷新弹窗内容，结束弹窗
            if (finished) {
                // When the ban countdown finishes, the token and checkDelay are reset and a check
                // runs at once to get the next verdict.
                resetAntiToken();
                checkAnti(0L);
            } else {
                // A ban that came while the activity was missing or finishing showed no dialog.
                if (antiDialog != null) {
                    antiDialog.updateRemainingTime(seconds);
                }
            }
        }
    };
}

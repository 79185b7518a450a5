/*
 * Drives the achievement flow for one game: init asks the presenter for the game's state,
 * increment reports progress, and openAchievementPanel shows either the external client's page or
 * an in-app dialog. The presenter answers through the IAchievementView callbacks, which store the
 * game info, set the initialized flag and forward results to the listeners the caller passed in.
 * Completed achievements are queued in pendingList and shown one at a time in a FloatWindowPopup
 * whose dismiss callback shows the next. Increment and panel calls return early until init has
 * succeeded, and reset clears that flag again.
 */
package com.m3839.sdk.achievement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.text.TextUtils;
import android.widget.TextView;

import com.m3839.sdk.achievement.bean.HykbAchievementInfo;
import com.m3839.sdk.achievement.listener.HykbAchievementIncrementListener;
import com.m3839.sdk.achievement.listener.HykbAchievementInitListener;
import com.m3839.sdk.achievement.listener.HykbAchievementListener;
import com.m3839.sdk.achievement.ui.AchievementImageView;
import com.m3839.sdk.achievement.ui.AchievementPanelDialog;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ResourcesUtils;
import com.m3839.sdk.common.util.ScreenUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AchievementManager extends AbstractManager implements IAchievementView {
    public static final int DEFAULT_VALUE = 0;

    private AchievementPresenter presenter;

    private HykbAchievementIncrementListener incrementListener;

    /**
     * Set by HykbAchievement.setListener to a bare AchievementCallback; only whether it is null is
     * checked here.
     */
    public AchievementCallback listener;

    private FloatWindowPopup lightWindow;

    /**
     * Completed achievements waiting for the popup: new ones go in at index 0 and the last element
     * is the one shown, so popups appear oldest first.
     */
    private ArrayList<AchievementProgress> pendingList = new ArrayList<>();

    private HykbAchievementInitListener initListener;

    /**
     * Set only by showInitSuccess and cleared by reset; increment and openAchievementPanel return
     * early while it is false.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Game info from the last successful init; openAchievementPanel does nothing while it is null.
     */
    private AchievementGameInfo gameInfo;

    private AchievementPanelDialog panelDialog;

    public AchievementManager() {
        presenter = new AchievementPresenter(this);
    }

    public final void init(Activity activity, String gameId, HykbAchievementInitListener listener) {
        this.activity = activity;
        // The application context is stored so the request builders can read the package name
        // without holding the activity.
        CommonMananger.getInstance()
                .setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setGameId(gameId);

        presenter.initAchievements();

        initListener = listener;
    }

    public final void showAchievementLight() {
        if (activity != null) {
            int size = pendingList.size();
            LogUtils.i(TAG, "showAchievementLight size:" + pendingList.size());
            if (size > 0) {
                // With a popup already on screen the new entry waits; the current popup's dismiss
                // callback will show it.
                if (lightWindow != null && lightWindow.isShowing()) {
                    LogUtils.i(TAG, "showAchievementLight isShow");
                    return;
                }
                // Example: after A and then B complete, the list is [B, A]; A is shown, its
                // dismissal removes it, and B follows.
                AchievementProgress progress = pendingList.get(size - 1);
                LogUtils.i(TAG, "showAchievementLight create");
                // autoDismiss runs before show, so show posts the 2000 ms timer; setY offsets the
                // popup by dip2px(60) from the top-left gravity.
                lightWindow = (new FloatWindowPopup(activity)).autoDismiss().setContentView(ResourcesUtils
                        .getLayoutId(activity, "hykb_achievement_light")).setGravity(Gravity.TOP | Gravity.LEFT).setY(ScreenUtils
                        .dip2px(activity, 60.0f)).setDismissCallback(new FloatWindowPopup.DismissCallback() {
                    @Override
                    public final void onDismiss() {
                        lightWindow.setDismissCallback(null);
                        // Removes the entry that was just displayed, always the last one, before
                        // showing the next.
                        pendingList.remove(pendingList.size() - 1);
                        LogUtils.i(TAG,
                                "showAchievementLight onCancel size:" + pendingList.size());
                        if (pendingList.size() > 0) {
                            showAchievementLight();
                        }
                    }
                });
                TextView nameView = lightWindow.findViewById(ResourcesUtils.getId(activity, "hykb_achievement_name_txt"));
                nameView.setText(progress.getName());
                // 获取图标控件并加载图标
                AchievementImageView iconView = lightWindow.findViewById(
                        ResourcesUtils.getId(activity, "hykb_achievement_icon_img"));
                String avatarUrl = progress.getIcon();
                if (iconView != null && !TextUtils.isEmpty(avatarUrl)) {
                    LogUtils.i("", "avatarUrl:" + avatarUrl);
                    // The icon is fetched over HTTP with empty header and parameter maps; the
                    // response goes to IconResponseListener together with the icon view.
                    HttpDefaultManager.getManager().requestBaseGet(avatarUrl, new HashMap<>(), new HashMap<>(), new IconResponseListener(this, iconView));
                }

                lightWindow.show();
            }
        }
    }

    public final void increment(Activity activity, String achievementId, int incrementStep, HykbAchievementIncrementListener incrementListener) {
        this.activity = activity;
        CommonMananger.getInstance()
                .setContext(activity.getApplicationContext());

        // Order matters: the init check fails through the passed listener before it is stored, a
        // lost connection only shows a toast, and a missing user state fails with the not-login
        // code.
        if (!initialized.get()) {
            BaseBean resp = CommonRespCodeBean.errorInitNot();
            incrementListener.onFailed(resp.getCode(), resp.getMsg());
            return;
        }

        // Only the latest listener is kept, so presenter results reach whichever caller asked
        // last.
        this.incrementListener = incrementListener;

        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.showToast(activity, CommonMananger.getInstance().getNetworkBadContent());
            return;
        }

        if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
            BaseBean resp = CommonRespCodeBean.errorNotLogin();
            incrementListener.onFailed(resp.getCode(), resp.getMsg());
            return;
        }

        // Results return through showIncrementSuccess or showIncrementError.
        presenter.incrementAchievement(incrementStep, achievementId);
    }

    public final void openAchievementPanel(Activity activity) {
        this.activity = activity;
        CommonMananger.getInstance()
                .setContext(activity.getApplicationContext());
        // Before init the call returns without any callback.
        if (!initialized.get()) {
            CommonRespCodeBean.errorInitNot();
            return;
        }
        AchievementGameInfo gameInfo = this.gameInfo;
        if (null != gameInfo) {
            if (gameInfo.getState() == 1 && AppUtils.getHykbVersionCode(activity) >= Constant.HYKB_SUPPORT_LOW_ACHIEVEMENT) {
                String scheme = "hykb://openGameAchievement?game_id=" + gameInfo.getGameId() + "&user_id="
                        + SharedDataUtil.getUserId();
                LogUtils.i(TAG, "openAchievementPanel scheme:" + scheme);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            }
            if (!NetworkUtils.isConnected(activity)) {
                ToastUtil.showToast(activity, CommonMananger.getInstance().getNetworkBadContent());
                return;
            }
            // Without a stored user state the panel is not opened and nothing is reported.
            if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
                return;
            }
            // Any open panel is dismissed first so only one dialog stays on screen.
            if (panelDialog != null) {
                panelDialog.dismiss();
            }
            this.panelDialog = new AchievementPanelDialog();
            this.panelDialog.show(activity);
        }
    }

    @Override
    public final void showIncrementError(int code, String msg) {
        if (incrementListener != null) {
            incrementListener.onFailed(code, msg);
        }
    }

    @Override
    public final void showInitSuccess(AchievementGameInfo info) {
        // Stored before the flag is set, so any call that sees initialized as true also finds the
        // game info.
        gameInfo = info;
        initialized.set(true);

        if (initListener != null) {
            initListener.onSucceed();
        }
    }

    @Override
    public final void showInitError(int code, String msg) {
        if (initListener != null) {
            initListener.onFailed(code, msg);
        }
    }

    @Override
    public final void showIncrementSuccess(AchievementProgress progress) {
        // The caller's listener hears success first, then the per-achievement events below.
        if (incrementListener != null) {
            incrementListener.onSucceed();
        }

        // Per-achievement events fire only when listener is non-null, which is true after
        // setListener; reset keeps it, like HykbAchievement.achievementListener.
        if (listener != null) {
            HykbAchievementInfo info = new HykbAchievementInfo();

            info.setAchievementId(progress.achievementId);
            info.setStep(progress.currentStep);

            // 成就完成时通知并显示成就浮窗
            if (progress.state == 1) {
                // The completed list always holds just this one achievement.
                List<HykbAchievementInfo> completed = new ArrayList<>();
                completed.add(info);
                HykbAchievementListener achievementListener = HykbAchievement.achievementListener;
                if (achievementListener != null) {
                    achievementListener.onAchievementCompleted(completed);
                }
                // Both branches put the entry at the front, so the list stays ordered newest
                // first.
                if (pendingList.size() <= 0) {
                    pendingList.add(progress);
                } else {
                    pendingList.add(0, progress);
                }
                // Shows the queued popup now, or leaves it for the current popup's dismiss
                // callback.
                showAchievementLight();
            } else {
                // 增量更新
                HykbAchievementListener achievementListener = HykbAchievement.achievementListener;
                if (achievementListener != null) {
                    achievementListener.onAchievementIncremented(info);
                }
            }
        }
    }

    /**
     * The presenter, game info, pending popup queue and the setListener switch are kept, while the
     * initialized flag is cleared.
     */
    public final void reset() {
        initialized.set(false);
        this.activity = null;
        this.incrementListener = null;
    }

    /**
     * Lazy holder: the instance is built when this class is first used, and JVM class
     * initialization makes that creation happen once.
     */
    public static final class AchievementManagerHolder {
        public static final AchievementManager instance = new AchievementManager();
    }
}

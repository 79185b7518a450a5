/*
 * Drives a self-check screen. It looks up the activity's views once, then shows four rows:
 * network, app installed, login and purchase. Each row has status 0 for unknown, 1 for pass or 2
 * for fail, and the screen also has a tip line, two user cards and a shared action button. Row
 * updates go through applyStatusIcon, which runs the caller's callback after a pass or fail icon
 * has been shown, so the activity can move on to the next row. setFlowState picks the row from the
 * activity's state, and the action button's tag (1, 2 or 3) marks which action it currently
 * offers.
 */
package com.m3839.sdk.paid.ui;

import android.app.Activity;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.common.http.base.HttpDefaultManager;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.paid.AvatarLoadListener;
import com.m3839.sdk.paid.PaidResources;

import java.util.HashMap;

/**
 * 自检界面视图管理类，负责Activity中所有UI控件的初始化、状态更新与交互处理
 */
public final class CheckPageView {
    public ImageView networkIcon, appIcon, userIcon, purchaseIcon;
    public TextView networkText, appText, userText, purchaseText, bottomTipText, actionButton, switchLoginButton, gotoPurchaseButton, switchAccountText, gotoPurchaseText;
    public TextView currentNick, currentUid, lastNick, lastUid;
    public AvatarImageView currentAvatar, lastAvatar;
    public LinearLayout bottomTipLayout, userLayout, currentUserInfo, lastUserInfo, bottomButtons;

    /**
     * Also read by setFlowState, which needs it to be a HykbCheckActivity, and by the purchase
     * texts to get the paid type.
     */
    public Activity activity;

    /**
     * The activity's content view must be set before this runs, since every field is found by id
     * and resetState uses them at once.
     */
    public CheckPageView(Activity activity) {
        this.activity = activity;
        initViews();
        resetState();
    }

    /**
     * Each lookup returns null if the id is not in the current layout; only the avatars and the
     * status icons are null-checked later.
     */
    public void initViews() {
        networkIcon = activity.findViewById(PaidResources.id.iv_check_network_item);
        networkText = activity.findViewById(PaidResources.id.tv_check_network);

        appIcon = activity.findViewById(PaidResources.id.iv_check_app_item);
        appText = activity.findViewById(PaidResources.id.tv_check_app);

        userIcon = activity.findViewById(PaidResources.id.iv_check_user_item);
        userText = activity.findViewById(PaidResources.id.tv_check_user);

        purchaseIcon = activity.findViewById(PaidResources.id.iv_check_purchase_item);
        purchaseText = activity.findViewById(PaidResources.id.tv_check_purchase);

        bottomTipLayout = activity.findViewById(PaidResources.id.ll_bottom_tip);
        bottomTipText = activity.findViewById(PaidResources.id.tv_check_bottom_tip);
        actionButton = activity.findViewById(PaidResources.id.btn_check_action);

        userLayout = activity.findViewById(PaidResources.id.ll_user_layout);
        currentUserInfo = activity.findViewById(PaidResources.id.ll_current_user_info);
        currentAvatar = activity.findViewById(PaidResources.id.iv_user_icon_current);
        currentNick = activity.findViewById(PaidResources.id.tv_user_nick_current);
        currentUid = activity.findViewById(PaidResources.id.tv_user_uid_current);
        gotoPurchaseText = activity.findViewById(PaidResources.id.tv_goto_purchase);

        lastUserInfo = activity.findViewById(PaidResources.id.ll_last_user_info);
        lastAvatar = activity.findViewById(PaidResources.id.iv_user_icon_last);
        lastNick = activity.findViewById(PaidResources.id.tv_user_nick_last);
        lastUid = activity.findViewById(PaidResources.id.tv_user_uid_last);

        switchAccountText = activity.findViewById(PaidResources.id.tv_switch_account);
        bottomButtons = activity.findViewById(PaidResources.id.ll_bottom_button);
        switchLoginButton = activity.findViewById(PaidResources.id.btn_switch_login);
        gotoPurchaseButton = activity.findViewById(PaidResources.id.btn_goto_purchase);
    }

    /**
     * No callback is passed, since status 0 shows the unknown icon and never runs one. The action
     * button gets hidden as a side effect of the app, login and purchase updates.
     */
    public void resetState() {
        updateNetworkStatus(0, null);
        updateAppStatus(0, null);
        updateLoginStatus(0, null);
        updatePurchaseStatus(0, null);
        bottomTipLayout.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a status on the row of the step the activity is at (its state: 0 network, 1 app,
     * 2 login, 3 purchase); the callback runs when that row's icon has played.
     */
    public void setFlowState(int status, AnimationFinishCallback callback) {
        // State values outside 0 to 3 change no row. At state 0 the callback must be a
        // VersionCheckCallback, because the network row takes only that type.
        switch (((HykbCheckActivity) activity).state) {
            case 0:
                updateNetworkStatus(status, (VersionCheckCallback) callback);
                break;
            case 1:
                updateAppStatus(status, callback);
                break;
            case 2:
                updateLoginStatus(status, callback);
                break;
            case 3:
                updatePurchaseStatus(status, callback);
                break;
        }
    }

    // 网络检测状态更新
    public void updateNetworkStatus(int status, final VersionCheckCallback callback) {
        applyStatusIcon(networkIcon, status, callback);

        // Clearing first means only a failed check (status 2) leaves the network tip visible.
        setBottomTip("");
        switch (status) {
            case 1:
                networkText.setText("网络连接正常");
                break;
            case 2:
                networkText.setText("是否已连接网络");
                setBottomTip("请检测网络");
                break;
            case 0:
            default:
                networkText.setText("是否已连接网络");
                break;
        }
    }

    // App 安装状态更新
    public void updateAppStatus(int status, AnimationFinishCallback callback) {
        applyStatusIcon(appIcon, status, callback);

        // Hidden for every status, then shown again only on a failed check, with the download
        // action.
        actionButton.setVisibility(View.GONE);

        switch (status) {
            case 1:
                appText.setText("已安装好游快爆");
                break;
            case 2:
                appText.setText("未检测到好游快爆");
                // Tag 1 marks the download action for the shared click listener.
                actionButton.setTag(1);
                actionButton.setText("前往下载");
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                appText.setText("是否安装好游快爆");
                break;
        }
    }

    // 用户登录状态更新
    public void updateLoginStatus(int status, AnimationFinishCallback callback) {
        applyStatusIcon(userIcon, status, callback);

        // Clearing the tip here also removes a network tip left by an earlier step.
        actionButton.setVisibility(View.GONE);
        setBottomTip("");
        switch (status) {
            case 1:
                userText.setText("已登录快爆账号");
                break;
            case 2:
                userText.setText("未登录快爆账号");
                // Tag 2 marks the login action, replacing tag 1 if the app row set it.
                actionButton.setTag(2);
                actionButton.setText("前往登录");
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                userText.setText("是否已登录快爆账号");
                break;
        }
    }

    // 显示上次登录用户
    public void showLastUser(final String avatarUrl, final String nickName, final String uid) {
        userLayout.setVisibility(View.VISIBLE);
        lastUserInfo.setVisibility(View.VISIBLE);

        // The avatar is fetched only when the view exists and the URL is non-empty; otherwise the
        // image view keeps what it showed before. The GET sends two empty maps, and
        // AvatarLoadListener receives the target view.
        if (lastAvatar != null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                LogUtils.i("", "avatarUrl:" + avatarUrl);
                HttpDefaultManager.getManager().requestBaseGet(avatarUrl, new HashMap<>(), new HashMap<>(),
                        new AvatarLoadListener(this, lastAvatar));
            }
        }
        // A null nickname becomes the text "null", and a null uid shows as "uid:null".
        lastNick.setText(nickName + "");
        lastUid.setText("uid:" + uid);
    }

    // 购买状态更新
    public void updatePurchaseStatus(int status, AnimationFinishCallback callback) {
        applyStatusIcon(purchaseIcon, status, callback);
        actionButton.setVisibility(View.GONE);

        switch (status) {
            case 1:
                // Paid type 1 switches each purchase text to exchange wording; any other value
                // uses purchase wording. For example, type 0 at status 2 gives the not-purchased
                // text.
                purchaseText.setText(PreferencesUtils.getPaidType(activity) == 1 ? "快爆账号已兑换过该游戏" : "快爆账号已购买过该游戏");
                break;
            case 2:
                purchaseText.setText(PreferencesUtils.getPaidType(activity) == 1 ? "快爆账号未兑换过该游戏" : "快爆账号未购买过该游戏");
                break;
            case 0:
            default:
                purchaseText.setText(PreferencesUtils.getPaidType(activity) == 1 ? "快爆账号是否已兑换过该游戏" : "是否已购买过该游戏");
                break;
        }
    }

    // 显示当前用户
    public void showCurrentUser(final String avatarUrl, final String nickName, final String uId) {
        // Unlike showLastUser, this also hides the action button.
        userLayout.setVisibility(View.VISIBLE);
        currentUserInfo.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);

        if (currentAvatar != null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                LogUtils.i("", "avatarUrl:" + avatarUrl);
                HttpDefaultManager.getManager().requestBaseGet(avatarUrl, new HashMap<>(), new HashMap<>(),
                        new AvatarLoadListener(this, currentAvatar));
            }
        }


        currentNick.setText(nickName + "");
        currentUid.setText("uid:" + uId);
    }

    // 显示用户布局，并设置兑换/购买按钮（按钮保持隐藏）
    public void showExchangeOrPurchase() {
        userLayout.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        // Tag 3 and its text are set while the button is hidden, so whatever shows it later finds
        // them ready. The app, login and purchase updates and showCurrentUser hide it again.
        actionButton.setTag(3);
        actionButton.setText(PreferencesUtils.getPaidType(activity) == 1 ? "前往兑换" : "前往购买");
    }

    // 隐藏用户布局
    public void hideUserLayout() {
        userLayout.setVisibility(View.GONE);
    }

    // 隐藏前往购买文字，显示底部按钮
    public void showGotoPurchase() {
        // The text link and the bottom button row act as alternatives: this swaps the link for the
        // buttons.
        gotoPurchaseText.setVisibility(View.GONE);
        bottomButtons.setVisibility(View.VISIBLE);
    }

    // 隐藏底部按钮
    public void hideBottomButtons() {
        bottomButtons.setVisibility(View.GONE);
    }

    // 设置底部提示
    public void setBottomTip(String tip) {
        // A null or empty tip hides the whole tip layout. The text view is selected only while a
        // tip shows; with marquee ellipsizing, selection is what lets long text scroll.
        if (!TextUtils.isEmpty(tip)) {
            bottomTipLayout.setVisibility(View.VISIBLE);
            bottomTipText.setSelected(true);
            bottomTipText.setText(tip);
        } else {
            bottomTipText.setSelected(false);
            bottomTipLayout.setVisibility(View.GONE);
        }
    }

    // 按钮点击绑定
    public void setActionListeners(View.OnClickListener listener) {
        // One listener serves all five views, so it has to tell them apart by view, and the action
        // button further by its tag.
        actionButton.setOnClickListener(listener);
        switchLoginButton.setOnClickListener(listener);
        gotoPurchaseButton.setOnClickListener(listener);
        switchAccountText.setOnClickListener(listener);
        gotoPurchaseText.setOnClickListener(listener);
    }

    public static Activity getActivity(CheckPageView view) {
        return view.activity;
    }

    // 工具方法：根据状态设置图标并执行动画
    public static void applyStatusIcon(ImageView iconView, int status, AnimationFinishCallback animationCallback) {
        // A null icon view returns at once, so its callback never runs and a flow waiting on it
        // does not go on.
        if (iconView == null) return;

        switch (status) {
            case 1:
                // On API 28+ the pass drawable is expected to be animated, and the callback fires
                // when the single play ends. A drawable that is not an AnimatedImageDrawable fires
                // it once the update has run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    iconView.setImageResource(PaidResources.drawable.hykb_check_step_pass);
                    Drawable drawable = iconView.getDrawable();
                    if (drawable instanceof AnimatedImageDrawable) {
                        AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;
                        // Repeat count 0 means a single play with no repeat, so the end callback
                        // comes once.
                        animatedDrawable.setRepeatCount(0);
                        // AnimationEndCallback holds both the drawable and the caller's callback.
                        animatedDrawable.registerAnimationCallback(new AnimationEndCallback(animatedDrawable, animationCallback));
                        animatedDrawable.start();
                    } else if (animationCallback != null) {
                        // A still image has nothing to play: the step goes on after this update,
                        // as it does after a played icon.
                        HandlerUtils.runOnMainThread(animationCallback::onFinish);
                    }
                } else {
                    // Below API 28 a still icon is set and the callback runs at once on the
                    // calling thread, before this method returns, unlike the posted call on API
                    // 28+.
                    iconView.setImageResource(PaidResources.drawable.hykb_icon_check_pass);
                    if (animationCallback != null) {
                        animationCallback.onFinish();
                    }
                }
                break;

            case 2:
                // Same as status 1, using the reject drawables.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    iconView.setImageResource(PaidResources.drawable.hykb_check_step_reject);
                    Drawable drawable = iconView.getDrawable();
                    if (drawable instanceof AnimatedImageDrawable) {
                        AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;
                        animatedDrawable.setRepeatCount(0);
                        animatedDrawable.registerAnimationCallback(new AnimationEndCallback(animatedDrawable, animationCallback));
                        animatedDrawable.start();
                    } else if (animationCallback != null) {
                        // A still image has nothing to play: the step goes on after this update,
                        // as it does after a played icon.
                        HandlerUtils.runOnMainThread(animationCallback::onFinish);
                    }
                } else {
                    iconView.setImageResource(PaidResources.drawable.hykb_icon_check_reject);
                    if (animationCallback != null) {
                        animationCallback.onFinish();
                    }
                }
                break;
            case 0:
            default:
                // Status 0 and unknown values set the unknown icon and never run the callback.
                iconView.setImageResource(PaidResources.drawable.hykb_icon_check_unkown);
                break;
        }
    }

    /**
     * 动画结束回调接口
     */
    public interface AnimationFinishCallback {
        /**
         * Runs after a pass or fail icon has been shown; status 0 never triggers it.
         */
        void onFinish();
    }


}

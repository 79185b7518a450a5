/*
 * Runs the SDK's login, account switch, user-ext-info consent and anti-addiction hooks as one
 * process-wide singleton. login and switchAccount store the Activity and result listener, then
 * open an authorize fragment or a web dialog. Those results go to the LoginPresenter in
 * userLoginHelper. The presenter answers through the ILoginView methods here (onLoginSuccess,
 * onLoginFailure, onUserBanned and the rest), which rebuild the user from shared data and forward
 * to whichever loginCallback was stored last. Every entry point overwrites the shared activity and
 * loginCallback fields, so only the most recent caller receives results.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.anti.listener.AntiRealNameListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.SpanUtils;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.bean.HykbUserExtInfo;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbUserExtInfoListener;
import com.m3839.sdk.login.listener.HykbUserListener;

/**
 * Implements ILoginView so that the presenter created with this instance can report login outcomes
 * back here.
 */
public class LoginManager extends AbstractManager implements ILoginView {

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM's class
     * initialization makes that single construction thread-safe.
     */
    public static final class InstanceHolder {
        public static final LoginManager INSTANCE = new LoginManager();
    }

    /**
     * Created lazily on the first web login and then reused, so its listener is attached only
     * once.
     */
    public LoginWebDialog loginDialog;
    public LoginActionDialog loginLimitDialog;
    /**
     * The presenter receives this manager as its view and calls back into the ILoginView methods
     * below.
     */
    public LoginPresenter userLoginHelper = new LoginPresenter(this);
    public LoginResultListener loginCallback;
    public HykbUser user;
    /**
     * Compared with the stored user id in isSameLastAccount; reset clears it, while logout and
     * release keep it.
     */
    public String lastUserId; //上次用户ID
    public HykbUserExtInfoListener extInfoListener;
    //登陆防沉迷使用
    public AntiManager antiManager;

    /**
     * The flag is read once, when the singleton is first built, so changing it later never creates
     * or drops the AntiManager.
     */
    public LoginManager() {
        LogUtils.i(TAG, "isPaidAndLoginAnit:" + CommonMananger.getInstance().isPaidAndLoginAnit());
        if (!CommonMananger.getInstance().isPaidAndLoginAnit()) {
            antiManager = new AntiManager();
        }
    }

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Unlike release, this keeps the activity and callback, so later presenter results are still
     * delivered.
     */
    public void reset() {
        lastUserId = null;
        user = null;
    }

    /**
     * Clearing loginCallback makes later presenter results (success, failure, web cancel) go
     * nowhere.
     */
    public void release() {
        LoginManager.this.activity = null;
        LoginManager.this.loginCallback = null;
        user = null;
    }

    /**
     * Runs the switch-account flow. onFailed reports failure to both listeners; onSucceed reports
     * the new user.
     */
    public void doLoginInternal(Activity activity) {
        // Both listeners are read once, when the switch starts, so replacing them in HykbLogin
        // mid-flow has no effect on this call.
        HykbInitListener initListener = HykbLogin.getInitListener();
        HykbUserListener userListener = HykbLogin.getUserListener();
        switchAccount(activity, new LoginResultListener() {
            @Override
            public void onFailed(CommonRespCodeBean bean) {
                // Failure passes a null user to onSwitchUser and the same code and message to
                // onLoginFailed.
                if (initListener != null)
                    initListener.onSwitchUser(false, bean.getCode(), null);
                if (userListener != null)
                    userListener.onLoginFailed(bean.getCode(), bean.getMsg());
            }

            @Override
            public void onSucceed(int code, String msg) {
                if (initListener != null)
                    initListener.onSwitchUser(true, code, HykbLogin.getUser());
                if (userListener != null)
                    userListener.onSwitchUser(HykbLogin.getUser());
                // In the quick-play runtime the tip dialog asks for a restart, so anti-addiction
                // is stopped rather than restarted for the new account.
                if (LoginManager.this.showQuickLoginTipDialog()) {
                    stopAnti();
                } else {
                    // The old account's token is cleared first, so that checkAnti runs for the
                    // newly switched user.
                    resetAntiToken();
                    HykbLogin.checkAnti(activity);
                    HykbLogin.userStatusCheck(activity);
                }
            }
        });
    }

    public void startAnti(Activity activity, AntiListener listener) {
        // The server environment is 20 when the global API config is ApiConfigDev and 1020
        // otherwise.
        int serverEnv = GlobalManager.getInstance().getApiConfig() instanceof ApiConfigDev ?
                20 : 1020;
        if (antiManager != null) {
            antiManager.start(activity, CommonMananger.getInstance().getGameId(), serverEnv, listener);
        }
    }

    public void stopAnti() {
        if (antiManager != null) {
            antiManager.stopAnti();
        }
    }

    public void resetAntiToken() {
        if (antiManager != null) {
            antiManager.resetAntiToken();
        }
    }

    public void releaseAnti() {
        if (antiManager != null) {
            antiManager.release();
        }
    }

    public void doRealName(AntiRealNameListener listener) {
        if (antiManager != null) {
            antiManager.doRealName(listener);
        }
    }

    /**
     * 登录入口
     */
    public void login(Activity activity, LoginResultListener callback) {
        // Both fields are replaced before any check, so even a rejected call replaces the previous
        // caller's listener.
        this.activity = activity;
        this.loginCallback = callback;
        if (this.activity == null && callback != null) {
            callback.onFailed(CommonRespCodeBean.errorParam());
            return;
        }
        // A rapid second call returns without any callback, so callers must not wait for a result
        // in that case.
        if (ConditionUtils.isFastDoubleClick()) {
            LogUtils.i(TAG, "isFastDoubleClick == true");
            return;
        }
        if (!CommonMananger.getInstance().isInitOk()) {
            callback.onFailed(CommonRespCodeBean.errorInitNot());
            return;
        }
        //如果进入的快玩包并SDK版本也支持快玩登录，如果拿到快玩登录的uid成功则直接返回否则仍然走SDK原流程
        if (AppUtils.isQuickPlayRuntime(activity)) {
            if (loadQuickPlayUser(activity, "content://com.hykb.hostgame/getAuth")) {
                return;
            }
            if (AppUtils.checkHykbToolVersionCode(activity) && loadQuickPlayUser(activity, "content://com.hykb.cloudgame/getAuth")) {
                return;
            }
        }
        showLoginDialog(activity);
    }

    /**
     * Reads uid, token, type and nick from the provider's cursor extras and starts account
     * verification with an empty avatar and consumption 0. It returns false, so the caller can fall back,
     * when the query or its extras are missing.
     */
    public final boolean loadQuickPlayUser(Activity activity, String protocol) {
        LogUtils.i("devuser", "getQuickPlayRuntimeUserInfo protocol = " + protocol);
        Uri uri = Uri.parse(protocol);
        // The query goes to a content provider; a null cursor means the provider gave nothing
        // back.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            LogUtils.i("devuser", "getQuickPlayRuntimeUserInfo query = null");
            return false;
        }
        Bundle extras = cursor.getExtras();
        // Checks for null and for the shared Bundle.EMPTY instance only; a non-shared empty bundle
        // passes and yields null values.
        if (extras == null || extras == Bundle.EMPTY) {
            LogUtils.i("devuser", "getQuickPlayRuntimeUserInfo extras = null");
            cursor.close();
            return false;
        }
        String uid = extras.getString("user_info_sdk_id");
        String token = extras.getString("user_info_sdk_token");
        String type = extras.getString("user_info_sdk_type");
        String nick = extras.getString("user_info_sdk_nick");
        LogUtils.i("devuser", "getQuickPlayRuntimeUserInfo extras = " + "uid = " + uid);
        // Missing keys come back as null from getString, yet once extras exist the method still
        // returns true and the caller skips the login dialog.
        checkUser(uid, nick, type, token, "", 0);
        cursor.close();
        return true;
    }

    /**
     * Uses the same guards as login but skips the quick-play provider lookup, so the user always
     * gets the interactive login UI.
     */
    public void switchAccount(Activity activity, LoginResultListener callback) {
        this.activity = activity;
        this.loginCallback = callback;
        if (this.activity == null && callback != null) {
            callback.onFailed(CommonRespCodeBean.errorParam());
            return;
        }
        if (ConditionUtils.isFastDoubleClick()) {
            LogUtils.i(TAG, "isFastDoubleClick == true");
            return;
        }
        if (!CommonMananger.getInstance().isInitOk()) {
            callback.onFailed(CommonRespCodeBean.errorInitNot());
            return;
        }
        showLoginDialog(activity);
    }

    /**
     * Returns the token the presenter holds from its last login, or null if the presenter field
     * was cleared.
     */
    public String getAccessToken() {
        LoginPresenter loginPresenter = this.userLoginHelper;
        if (loginPresenter == null) return null;
        return loginPresenter.accessToken;
    }

    /**
     * Stores the activity and listener so that the presenter's result reaches this caller; it
     * skips the double-click and init checks that login applies.
     */
    public void checkUser(Activity activity, String uid, String nick, String type, String token, String avatar, int consumption, LoginResultListener callback) {
        this.activity = activity;
        this.loginCallback = callback;
        checkUser(uid, nick, type, token, avatar, consumption);
    }

    /**
     * 登陆验证
     */
    public void checkUser(String uid, String nick, String type, String token, String avatar, int consumption) {
        // Verification runs in the presenter, which reports through onLoginSuccess,
        // onLoginFailure, onUserBanned or onUserRobbed.
        userLoginHelper.loginWithAccount(uid, nick, type, token, avatar, consumption);
    }

    //记录上次登录的用户ID
    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
    }

    /**
     * True only when a previous id is set and differs from the stored one. For example, last "a"
     * against stored "b" gives true, "a" against "a" gives false, and an empty last id always
     * gives false.
     */
    public boolean isSameLastAccount() {
        return !TextUtils.isEmpty(lastUserId)
                && !TextUtils.equals(this.lastUserId, SharedDataUtil.getUserId());
    }

    /**
     * 登出处理
     */
    public void logout(Activity activity) {
        // Clears the shared-data cache and the in-memory user, but keeps lastUserId for later
        // comparison.
        SharedDataUtil.clearCache(activity);
        this.user = null;
    }

    public HykbUser getUser() {
        return this.user;
    }

    public boolean isLogin() {
        // Depends on the shared-data user state string, not on the user field, so it can differ
        // from getUser() != null.
        return !TextUtils.isEmpty(SharedDataUtil.getUserState());
    }

    /**
     * Requires a logged-in user, because user is dereferenced without a null check.
     */
    public void loadUserExtInfo(HykbUserExtInfoListener listener) {
        this.extInfoListener = listener;
        String userId = user.getUserId();
        String type = user.getType();
        String token = user.getToken();
        // The consent choice is stored per user id. A value of 1 means consent was given, so the
        // data is requested directly.
        if (PreferencesUtils.getUserExtState(userId) == 1) {
            userLoginHelper.loadUserExtInfo(userId, type, token);
            return;
        }
        // A value of 0 means the user declined, so it reports success with an info object built
        // from -1 and makes no request.
        if (PreferencesUtils.getUserExtState(userId) == 0) {
            if (extInfoListener != null) {
                extInfoListener.onSucceed(new HykbUserExtInfo(-1));
            }
            return;
        }
        // 尚未选择过是否授权，弹框询问
        SpannableString appNameSpan = SpanUtils.getClickableSpannableString(AppUtils.getAppName(activity)
                + "  \u7533\u8bf7", AppUtils.getAppName(activity), Color.parseColor("#333333"), null);
        final UserExtDialog dialog = new UserExtDialog();
        dialog.setDescText().setSpannableContent(appNameSpan).setTitle("\u6e29\u99a8\u63d0\u793a")
                .setTip("\u6839\u636e\u56fd\u5bb6\u653f\u7b56\u89c4\u5b9a\uff0c\u672a\u5b8c\u5584\u5b9e\u540d\u4fe1\u606f\u7684\u8d26\u53f7\u4e0d\u80fd\u8fdb\u884c\u6e38\u620f\u548c\u5145\u503c\u3002\u5982\u679c\u4f60\u5df2\u7ecf\u5728\u5feb\u7206\u5185\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\uff0c\u53ef\u9009\u62e9\u6388\u6743\u83b7\u53d6\u4f60\u7684\u5e74\u9f84\u6bb5\u4fe1\u606f\uff0c\u4ee5\u4fbf\u5feb\u901f\u901a\u8fc7\u6e38\u620f\u5185\u7684\u5b9e\u540d\u6d41\u7a0b\uff0c\u6b64\u6388\u6743\u5c06\u4fdd\u62a4\u4e2a\u4eba\u654f\u611f\u4fe1\u606f\u5b89\u5168\uff0c\u4e0d\u6cc4\u9732\u7ed9\u7b2c\u4e09\u65b9\u3002")
                .setConfirm("\u540c\u610f").setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm button is guarded against double taps, so a repeated confirm
                // cannot save the state or start the load twice.
                if (ConditionUtils.isFastDoubleClick()) {
                    return;
                }
                dialog.dismiss();
                // The choice is saved before loading, so the next call goes straight to the
                // request without showing the dialog.
                PreferencesUtils.saveUserExtState(userId, 1);
                userLoginHelper.loadUserExtInfo(userId, type, token);
            }
        }).setCancel("\u4e0d\u540c\u610f").setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Saving 0 means later calls report -1 without asking again.
                PreferencesUtils.saveUserExtState(userId, 0);
                if (extInfoListener != null) {
                    extInfoListener.onSucceed(new HykbUserExtInfo(-1));
                }
            }
        }).show(activity);
    }

    /**
     * 登陆方式的弹框
     */
    public final void showLoginDialog(final Activity activity) {
        // When the version check passes, login goes through a headless fragment tagged
        // "com.hykb.sdk:login"; otherwise the web dialog is used.
        if (AppUtils.checkHykbVersionCode(activity)) {
            // 如果背着快爆服务，则调用快爆进行快速登陆
            AuthorizeFragment fragment = (AuthorizeFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login");
            if (fragment == null) {
                fragment = new AuthorizeFragment();
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, at the risk of losing that transaction on restore.
                activity.getFragmentManager().beginTransaction()
                        .add(fragment, "com.hykb.sdk:login")
                        .commitAllowingStateLoss();
                // The callback is set only when the fragment is first created; later calls reuse
                // it and relaunch authorization, and results keep going to the presenter.
                fragment.setResultCallback(new AuthorizeFragment.ResultCallback() {
                    @Override
                    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
                        userLoginHelper.handleActivityResult(requestCode, resultCode, data);
                    }
                });
            } else {
                // The fragment already exists from an earlier call, so authorization is launched
                // again on it instead of adding a second fragment.
                fragment.launchAuthorizeActivity();
            }
        } else {
            if (loginDialog == null) {
                loginDialog = new LoginWebDialog();
                loginDialog.setListener(new LoginWebDialog.LoginWebDialogListener() {
                    @Override
                    public void onLoginResult(String resultCode, int code, String msg) {
                        userLoginHelper.handleWebLoginResult(resultCode, code, msg);
                    }

                    @Override
                    public void onCancel() {
                        // The listener reads the loginCallback field at cancel time, so the
                        // current caller is told, not the one that created the dialog.
                        if (loginCallback != null) {
                            loginCallback.onFailed(CommonRespCodeBean.errorLoginCancel());
                        }
                    }
                });
            }
            loginDialog.show(activity);
        }
    }

    @Override
    public void onLoadUserExtInfoFailed(int code, String msg) {
        if (extInfoListener != null) extInfoListener.onFailed(code, msg);
    }

    @Override
    public void onLoadUserExtInfoSuccess(UserExtInfo bean) {
        if (extInfoListener != null) {
            extInfoListener.onSucceed(new HykbUserExtInfo(bean.age));
        }
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        LogUtils.i(TAG, "onLoginFailure code:" + code + ",msg:" + msg);
        // The presenter's code and message are wrapped unchanged, so callers see the same values
        // that were logged above.
        CommonRespCodeBean bean = new CommonRespCodeBean(code, msg);
        if (loginCallback != null)
            loginCallback.onFailed(bean);
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess(GrantResultBean tokenModel) {
        // Both dialogs are closed first, so no login or limit prompt stays on screen after
        // success.
        if (loginDialog != null) loginDialog.dismiss();
        if (this.loginLimitDialog != null) this.loginLimitDialog.dismiss();
        String nick = SharedDataUtil.getUserNick();
        String sdkRetInfo = SharedDataUtil.getUserState();
        if (!TextUtils.isEmpty(sdkRetInfo)) {
            // The stored state is split on a literal pipe, which is escaped because | is regex
            // alternation. It needs at least three parts, since indexes 1 and 2 are read. For
            // example, "u|t|k" yields HykbUser("u", nick, "t", "k").
            String[] ret = sdkRetInfo.split("\\|");
            // String.split never returns null or an empty array, so this test always passes.
            if (ret != null && ret.length > 0) {
                user = new HykbUser(ret[0], nick, ret[1], ret[2]);
                user.setAccessToken(getInstance().getAccessToken());
            }
        }
        if (loginCallback != null) {
            // Success goes to callers with the login-success code.
            BaseBean bean = CommonRespCodeBean.errorLoginSuccess();
            loginCallback.onSucceed(bean.getCode(), bean.getMsg());
        }
    }

    /**
     * 账号被封
     */
    @Override
    public void onUserBanned(String content, String cancelBtn, int cancelAction, String confirmBtn, int confirmAction) {
        // The user is logged out before the dialog opens, so the session is already cleared
        // whichever button is pressed.
        logout(activity);
        showLoginLimitDialog(content, cancelBtn, cancelAction, confirmBtn, confirmAction);
    }

    /**
     * 账号被踢
     */
    @Override
    public void onUserRobbed(String content, String cancelBtn, int cancelAction, String confirmBtn, int confirmAction) {
        // Handled the same way as a ban: local logout, then the same limit dialog with
        // server-supplied text and actions.
        logout(activity);
        showLoginLimitDialog(content, cancelBtn, cancelAction, confirmBtn, confirmAction);
    }

    public void showLoginLimitDialog(String content, String cancelBtn, int cancelAction, String confirmBtn, int confirmAction) {
        LogUtils.i(TAG, "showLoginLimitDialog");
        // One dialog instance is reused, and its actions and texts are overwritten on each call.
        if (loginLimitDialog == null) {
            loginLimitDialog = new LoginActionDialog();
        }
        loginLimitDialog.setButtonActions(cancelAction, confirmAction);
        loginLimitDialog.setContent(content).setCancel(cancelBtn).setConfirm(confirmBtn).show(activity);
    }

    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
        NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller is told before all processes are killed, because nothing runs after
                // killAllProcess.
                if (loginCallback != null) {
                    loginCallback.onFailed(CommonRespCodeBean.errorExitGame());
                }
                AppUtils.killAllProcess(activity);
            }
        });
        dialog.show(activity, bean.getStatusCode());
    }

    public boolean showQuickLoginTipDialog() {
        // Both checks must pass; in any other environment it returns false and shows nothing.
        if (AppUtils.checkHykbToolSwitchAccountVersionCode(activity) && AppUtils.isQuickPlayRuntime(activity)) {
            LogUtils.i(TAG, "\u6e38\u620f\u73af\u5883 = \u5feb\u73a9");
            new TipDialog().setTitle("\u6e29\u99a8\u63d0\u793a")
                    .setContent("\u767b\u5f55\u72b6\u6001\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u542f\u52a8\u4ee5\u7ee7\u7eed\u6e38\u620f")
                    .setConfirm("\u6211\u77e5\u9053\u4e86").setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConditionUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (loginCallback != null) {
                        loginCallback.onFailed(CommonRespCodeBean.errorExitGame());
                    }
                    // The callback fires first, and then the host environments are asked to end
                    // this game.
                    killGameProcesses(LoginManager.this);
                }
            }).show(activity);
            // A true result only means the dialog was shown; the exit happens later, when the user
            // confirms.
            return true;
        }
        LogUtils.i(TAG, "\u6e38\u620f\u73af\u5883 = \u4e0d\u662f\u5feb\u73a9");
        return false;
    }

    //通知快玩环境关闭游戏进程
    public static void killGameProcesses(LoginManager loginManager) {
        // Each host gets a query whose path is "kill_" followed by this app's package name. The
        // returned cursor is ignored.
        try {
            String authority = "com.hykb.hostgame";
            String protocol = "content://" + authority + "/kill_" + loginManager.activity.getPackageName();
            LogUtils.i(loginManager.TAG, "path = " + protocol);
            Uri uri = Uri.parse(protocol);
            loginManager.activity.getContentResolver().query(uri, null, null, null, null);
        } catch (Exception e) {
        }
        // This query has its own try block, so a failure at the first host does not stop the
        // request to the second.
        try {
            String authority = "com.hykb.cloudgame";
            String protocol = "content://" + authority + "/kill_" + loginManager.activity.getPackageName();
            LogUtils.i(loginManager.TAG, "path = " + protocol);
            Uri uri = Uri.parse(protocol);
            loginManager.activity.getContentResolver().query(uri, null, null, null, null);
        } catch (Exception e) {
        }
    }

}

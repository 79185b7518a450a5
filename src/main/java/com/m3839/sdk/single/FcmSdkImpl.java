/*
 * Runs the single-player start-up flow around one shared instance. init stores the activity,
 * params and listener, checks for the hykb_anti.ini asset, and asks InitPresenter for the
 * login-switch policy. The presenter calls back into checkLoginPolicy on success or
 * showErrorDialog on failure. checkLoginPolicy either starts HykbLogin at once from a still-valid
 * cached user state or shows the policy dialog. Login outcomes arrive through the HykbInitListener
 * here and through LoginResultListener; both read and replace policyDialog, policy and listener on
 * this object and report codes through the listener.
 */
package com.m3839.sdk.single;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.enumerate.AntiEnvEnum;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.single.ui.ConfigErrorDialogFragment;
import com.m3839.sdk.single.ui.FcmLoginPolicyDialogFragment;

public final class FcmSdkImpl implements FcmView {

    public UnionFcmParam param;
    public Activity activity;
    /**
     * Set by checkLoginPolicy. LoginResultListener reads its content to reopen the dialog, so it
     * must be set before a login result arrives.
     */
    public PolicyConfig policy;
    public UnionFcmListener listener;
    /**
     * LoginResultListener may also replace this dialog. Every success path dismisses it when it is
     * present.
     */
    public FcmLoginPolicyDialogFragment policyDialog;
    /**
     * Created on first use and reused for every error code other than 1101.
     */
    public NetworkBadDialog networkBadDialog;
    /**
     * Built during construction with this instance as its view, so the presenter's callbacks reach
     * this object.
     */
    public final InitPresenter presenter = new InitPresenter(this);

    /**
     * Holder idiom: the JVM creates instance when SingletonHolder is first used, and class
     * initialisation runs once under the JVM's own lock.
     */
    public static final class SingletonHolder {
        public static final FcmSdkImpl instance = new FcmSdkImpl();
    }

    public void init(
            Activity activity,
            UnionFcmParam param,
            UnionFcmListener listener
    ) {
        // The fields are assigned before the config check, so they keep these values even when
        // init stops early.
        this.activity = activity;
        this.param = param;
        this.listener = listener;

        // The game id and application context are set first because RequestParams.getCommonHeaders
        // reads that context when the request is built.
        CommonMananger.getInstance().setGameId(param.getGameId());
        CommonMananger.getInstance().setContext(activity.getApplicationContext());

        // Without the config asset only a toast appears: no request is sent and the listener
        // receives no result.
        if (!AssetsUtils.hasConfig(activity, "hykb_anti.ini")) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        presenter.loadLoginSwitch(param.getGameId());
    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public void showNetworkBadDialog(ErrorBean error) {
    }

    /**
     * Code 1101 shows the config error dialog and reports the code; any other code shows one
     * reused network dialog whose confirm button exits the game.
     */
    public void showErrorDialog(int code) {
        if (code == 1101) {
            ConfigErrorDialogFragment fragment = new ConfigErrorDialogFragment();
            fragment.show(activity.getFragmentManager(), "com.fcm.sdk:config.error");
            notifyResult(code, "Config Error");
        } else {
            if (null == networkBadDialog) {
                networkBadDialog = new NetworkBadDialog();
                networkBadDialog.setOnConfirmClickListener(
                        new ExitClickListener(this));
            }
            networkBadDialog.show(activity, code);
        }
    }

    public void checkLoginPolicy(PolicyConfig config) {
        this.policy = config;
        // A validity of 0 or less skips the cache check and always shows the policy dialog.
        if (config.getValidity() > 0) {
            long firstTime = PreferencesUtils.getFirstTime(activity);
            // The validity in days is converted to seconds, to match firstTime, which is
            // multiplied by 1000 below. For example, validity 7 gives 7*86400 = 604800.
            long userTime = config.getValidity() * 24L * 60 * 60; //防沉迷用户时长
            long expireTime = firstTime + userTime;
            long currentTime = System.currentTimeMillis();
            String userStatus = PreferencesUtils.getUserState(activity);
            String[] states = userStatus.split("\\|");

            LogUtils.i("FcmSdk", "info = " + states +
                    ", expireTime = " + expireTime +
                    ",currentTime = " + currentTime +
                    ", firstTime = " + firstTime);
            // The cache is cleared when no first time is stored, when firstTime plus the validity
            // has passed, or when firstTime lies in the future. For example, firstTime 1,000,000 s
            // with validity 7 expires once currentTime reaches 1,604,800,000 ms.
            if (firstTime <= 0
                    || expireTime * 1000 <= currentTime
                    || firstTime * 1000 >= currentTime) {
                //未记录或已过期，清除缓存
                PreferencesUtils.clearCache(activity);
            } else {
                // states[0] is used as the account. A real-name status other than 3 starts the
                // login SDK straight away and skips the dialog, while status 3 falls through and
                // shows it.
                if (states.length > 0) {
                    String account = states[0];
                    int status = PreferencesUtils.getRealNameStatus(activity, account);
                    if (3 != status) {
                        initLoginSdk();
                        return;
                    }
                }
            }
        }

        // Reached after a cleared cache, on status 3, or when validity is 0 or less.
        policyDialog = FcmLoginPolicyDialogFragment.newInstance(config.getContent());
        policyDialog.show(activity.getFragmentManager(), "com.fcm.sdk:login.policy");
    }

    public void initLoginSdk() {
        // The environment is set to SINGLE before HykbLogin.initSdk runs.
        CommonMananger.getInstance().setAntiEnvEnum(AntiEnvEnum.SINGLE);

        HykbLogin.initSdk(activity, param.getGameId(), param.getOrientation(),
                new HykbInitListener() {
                    @Override
                    public void onInitSuccess(HykbUser hykbUser) {
                        // A null user means nobody is signed in yet, so an explicit login follows.
                        if (null == hykbUser) {
                            login();
                        } else {
                            notifyResult(100, "Login Success");
                            if (policyDialog != null) {
                                policyDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onSwitchUser(boolean isLogin, int loginType, HykbUser hykbUser) {
                        if(isLogin ){
                            if (policyDialog != null) {
                                policyDialog.dismiss();
                            }
                            notifyResult(100, "Login Success");
                        } else {
                            notifyResult(loginType, "login failed");
                        }
                    }

                    @Override
                    public void onInitError(int code, String msg) {
                        // Codes 1102 and 2005 both report 2005 "Exit Game", 2006 falls back to
                        // login(), and any other code passes through unchanged.
                        if (1102 == code
                                || 2005 == code) {
                            notifyResult(2005, "Exit Game");
                        } else if (2006 == code) {
                            login();
                        } else {
                            notifyResult(code, msg);
                        }
                    }
                });
    }

    public void login() {
        // The result comes back through LoginResultListener, which works on this object's dialog,
        // policy and listener.
        HykbLogin.login(activity, new LoginResultListener(this));
    }

    public void releaseSdk() {
        HykbLogin.releaseSDK();
    }

    /**
     * With no listener set, the result is dropped.
     */
    public void notifyResult(int code, String msg) {
        if (listener != null) {
            listener.onFcm(code, msg);
        }
    }

    public void setDebug(boolean isDebug) {
        LogUtils.setDebug(isDebug);
    }

    /**
     * Returns null while HykbLogin has no user. Otherwise each call builds a new UnionFcmUser from
     * the id, nick, type and access token.
     */
    public UnionFcmUser getUser() {
        HykbUser user = HykbLogin.getUser();
        if (user == null) {
            return null;
        }

        UnionFcmUser fcmUser = new UnionFcmUser(
                user.getUserId(),
                user.getNick(),
                user.getType(),
                user.getAccessToken()

        );
        return fcmUser;
    }
}

/*
 * Drives the game-side account flow. Init stores game settings and runs platform initialization.
 * Login either re-checks a cached session with the server or opens a full login, and each
 * successful login or switch starts the anti check and the user-status monitor. Listeners live in
 * static fields, so the latest registration wins, and callbacks from later checks, such as anti
 * exits or status errors, reach whichever listeners are set at that moment. The election value
 * saved during init decides whether status monitoring runs, and the validity saved by init()
 * decides how long a non-pay cached session counts.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.login.listener.HykbUserExtInfoListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

public class HykbLogin {
    private static String TAG = "HykbPlatform";
    /**
     * Written only on init()'s onInitSuccess path; initSdk and the onInited branch leave it
     * unchanged.
     */
    private static int validity;    // sdk init返回的账号有效天数
    /**
     * Set by initSdk and cleared by releaseSDK. Besides init results, it also receives exit-game
     * and anti close-dialog errors from checks that run after login.
     */
    private static HykbInitListener initListener;
    private static HykbUserListener userListener;
    /**
     * Set only through setAntiListener; it receives the close-dialog and exit-game codes raised in
     * checkAnti.
     */
    private static HykbAntiListener antiListener;
    /**
     * Used only by the deprecated login(Activity, HykbLoginListener).
     */
    private static HykbLoginListener loginListener;

    /**
     * Sdk初始化
     *
     * @param activity     上下文
     * @param gameId       游戏id
     * @param orientation    屏幕方向
     * @param initListener 初始化回调
     */
    @Deprecated
    public static void initSdk(final Activity activity, String gameId, int orientation,
                               final HykbInitListener initListener) {
        // These are stored before LoginInitManager.login is called. The application context is
        // kept, not the Activity itself.
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setOrientation(orientation);
        HykbLogin.initListener = initListener;

        LogUtils.clearExpired();
        LogUtils.i(TAG, "initSdk");
        // There are three outcomes. onInitSuccess checks the cached user through doInitSuccess,
        // onInitFailure passes the code and message on, and onInited reports getUser() directly
        // with no cache check.
        LoginInitManager.getInstance().login(activity, new InitCallback() {
            @Override
            public void onInitSuccess(GameInitInfo gameInitInfo) {
                LogUtils.i(TAG, "onInitSuccessListener doInitSuccess");
                // The stored election value gates userStatusCheck later: a value of 0 skips the
                // status monitor.
                CommonMananger.getInstance().setElection(gameInitInfo.getEjection());
                doInitSuccess(activity, gameInitInfo);
            }

            @Override
            public void onInitFailure(CommonRespCodeBean bean) {
                LogUtils.i(TAG, "onInitFailureListener");
                if (HykbLogin.initListener != null) {
                    HykbLogin.initListener.onInitError(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void onInited() {
                LogUtils.i(TAG, "onInitedListener");
                if (HykbLogin.initListener != null) {
                    HykbLogin.initListener.onInitSuccess(getUser());
                }
            }

        });
    }

    /**
     * Differs from initSdk in two ways: no cached-user check runs, and the listener is held only
     * by these callbacks, not in initListener. As a result, anti and status errors raised later
     * never reach it. onInitSuccess and onInited both end in onSucceed.
     */
    public static void init(Activity activity, String gameId, int orientation, HykbV2InitListener v2InitListener) {
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setOrientation(orientation);

        LogUtils.clearExpired();
        LogUtils.i(TAG, "initSdk");
        LoginInitManager.getInstance().login(activity, new InitCallback() {
            @Override
            public void onInitSuccess(GameInitInfo gameInitInfo) {
                LogUtils.i(TAG, "onInitSuccessListener doInitSuccess");
                CommonMananger.getInstance().setElection(gameInitInfo.getEjection());
                // Kept for login(Activity), which uses it as the day count for the cached-session
                // expiry.
                validity = gameInitInfo.getValidity();
                if (v2InitListener != null) {
                    v2InitListener.onSucceed();
                }
            }

            @Override
            public void onInitFailure(CommonRespCodeBean bean) {
                LogUtils.i(TAG, "onInitFailureListener");
                if (v2InitListener != null) {
                    v2InitListener.onFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void onInited() {
                LogUtils.i(TAG, "onInitedListener");
                if (v2InitListener != null) {
                    v2InitListener.onSucceed();
                }
            }

        });
    }

    /**
     * 初始化成功后校验本地缓存用户
     */
    private static void doInitSuccess(final Activity activity, GameInitInfo gameInitInfo) {
        // Each path reports through onInitSuccess: the user after a successful server check, and
        // null otherwise. Exceptions, such as a null cached user or a state string with too few
        // fields, are caught and reported as null.
        try {
            boolean isValidCache = isValidUserCache(gameInitInfo.getValidity());
            if (isValidCache) {
                HykbUser user = getInterUser();
                UserInfo userInfo = getUserInfo();
                // checkUser receives the cached ID, nick, type and token, plus the avatar and
                // consumption from the stored login record.
                LoginManager.getInstance().checkUser(activity, user.getUserId(), user.getNick(), user.getType(),
                        user.getToken(), userInfo.getAvatar(), userInfo.getConsumption(), new LoginResultListener() {
                            @Override
                            public void onSucceed(int code, String msg) {
                                LogUtils.i(TAG, "onLoginSuccessListener code:" + code + ",msg:" + msg
                                        + ",name:" + Thread.currentThread().getName());
                                // The anti check and status monitor start before the listener is
                                // told, so both are already running when the game receives the
                                // user.
                                checkAnti(activity);
                                userStatusCheck(activity);
                                if (initListener != null) {
                                    initListener.onInitSuccess(getUser());
                                }

                            }

                            @Override
                            public void onFailed(CommonRespCodeBean bean) {
                                LogUtils.i(TAG, "onLoginFailureListener code:" + bean.getCode()
                                        + ",msg:" + bean.getMsg());
                                // A rejected session drops the cache before reporting null, so the
                                // game has to start a fresh login.
                                SharedDataUtil.clearCache();
                                if (initListener != null) {
                                    initListener.onInitSuccess(null);
                                }
                            }
                        });
            } else {
                SharedDataUtil.clearCache();
                if (initListener != null) {
                    initListener.onInitSuccess(null);
                }
            }
        } catch (Exception e) {
            if (initListener != null) {
                initListener.onInitSuccess(null);
            }
        }
    }

    /**
     * 判断本地用户缓存是否有效
     */
    private static boolean isValidUserCache(int apiDays) {
        // Pay-download installs accept any non-empty user state with no expiry. Other installs
        // also need apiDays > 0 and the time window below, so an apiDays of 0 or less always
        // fails.
        if (SharedDataUtil.isPayDownload()) {
            if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
                return false;
            } else {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(SharedDataUtil.getUserState())) {
                return false;
            }
            if (apiDays > 0) {
                long firstTime = SharedDataUtil.getLoginFirstTime();
                // firstTime is in seconds, so the window is computed in seconds and scaled by 1000
                // to compare against millisecond time. For example, apiDays 7 and firstTime
                // 1,000,000 give expireTime 1,604,800, which is valid while currentTime lies
                // between 1,000,000,000 and 1,604,800,000 ms.
                long expireTime = firstTime + (apiDays * (60 * 60 * 24L));
                long currentTime = System.currentTimeMillis();
                LogUtils.i(TAG, "validity:" + apiDays + ",firstTime:" + firstTime +
                        ",expireTime:" + expireTime + ",currentTime:" + currentTime);
                // The lower bound rejects a first-login time later than now, and a firstTime of 0
                // is rejected outright.
                if (firstTime > 0 && expireTime * 1000 > currentTime && firstTime * 1000 < currentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回已登录的用户，如果未登录或未初始化，返回null
     */
    private static HykbUser getInterUser() {
        // Builds the user from storage, not from the in-memory user that getUser returns; only the
        // access token comes from LoginManager.
        if (CommonMananger.getInstance().isInitOk()) {
            String userState = SharedDataUtil.getUserState();
            if (!TextUtils.isEmpty(userState)) {
                // split takes a regex, hence the escaped pipe. Fields 0, 1 and 2 are read, so a
                // state with fewer than three fields throws ArrayIndexOutOfBoundsException.
                String[] state = userState.split("\\|");
                if (state != null && state.length > 0) {
                    HykbUser user = new HykbUser(state[0], SharedDataUtil.getUserNick(), state[1], state[2]);
                    user.setAccessToken(LoginManager.getInstance().getAccessToken());
                    return user;
                }
            }
        }
        return null;
    }

    public static boolean isInitOk() {
        return CommonMananger.getInstance().isInitOk();
    }

    /**
     * 用户登录
     *
     * @param activity 上下文
     */
    public static void login(final Activity activity) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        // Uses validity from init(); if only initSdk() was used it is 0 and a non-pay build never
        // takes the quick path. Before init is done the saved user cannot be read.
        boolean isValidCache = isInitOk() && isValidUserCache(validity);
        // 本地有缓存，快速登录
        if (isValidCache) {
            // Uses the same server check as doInitSuccess, but results go to userListener as
            // onLoginSucceed or onLoginFailed; a rejected session also clears the cache.
            HykbUser user = getInterUser();
            UserInfo userInfo = getUserInfo();
            LoginManager.getInstance().checkUser(activity, user.getUserId(), user.getNick(), user.getType(),
                    user.getToken(), userInfo.getAvatar(), userInfo.getConsumption(), new LoginResultListener() {
                        @Override
                        public void onSucceed(int code, String msg) {
                            LogUtils.i(TAG, "onLoginSuccessListener code:" + code + ",msg:" + msg
                                    + ",name:" + Thread.currentThread().getName());
                            checkAnti(activity);
                            userStatusCheck(activity);
                            if (userListener != null) {
                                userListener.onLoginSucceed(getUser());
                            }
                        }

                        @Override
                        public void onFailed(CommonRespCodeBean bean) {
                            LogUtils.i(TAG, "onLoginFailureListener code:" + bean.getCode()
                                    + ",msg:" + bean.getMsg());
                            SharedDataUtil.clearCache();
                            if (userListener != null) {
                                userListener.onLoginFailed(bean.getCode(), bean.getMsg());
                            }
                        }
                    });
        } else {
            // Full login; a failure here leaves the cache as it is.
            LoginManager.getInstance().login(activity, new LoginResultListener() {
                @Override
                public void onSucceed(int code, String msg) {
                    checkAnti(activity);
                    userStatusCheck(activity);
                    if (userListener != null) {
                        userListener.onLoginSucceed(getUser());
                    }
                }

                @Override
                public void onFailed(CommonRespCodeBean bean) {
                    if (userListener != null) {
                        userListener.onLoginFailed(bean.getCode(), bean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Called after each successful login or switch that also starts the anti check. With an
     * election of 0 it returns at once and no monitor starts.
     */
    public static void userStatusCheck(Activity activity) {
        if (CommonMananger.getInstance().getElection() == 0) {
            return;
        }
        UserManager.getInstance().start(activity, new UserListener() {
            @Override
            public void onUserStatusError() {
                // A status error logs out, which also stops the anti check and this monitor.
                logout(activity);
            }

            @Override
            public void onGameExit() {
                // The exit-game code goes to both the init and user listeners, whichever are set.
                BaseBean respCodeBean = CommonRespCodeBean.errorExitGame();
                if (initListener != null) {
                    initListener.onInitError(respCodeBean.getCode(), respCodeBean.getMsg());
                }
                if (userListener != null) {
                    userListener.onLoginFailed(respCodeBean.getCode(), respCodeBean.getMsg());
                }
            }
        });
    }

    /**
     * 用户切换
     */
    @Deprecated
    public static void switchAccount(final Activity activity, final HykbLoginListener listener) {
        // The legacy listener hears the result before the checks restart. When
        // showQuickLoginTipDialog returns true, the anti check is stopped and neither check is
        // restarted.
        LoginManager.getInstance().switchAccount(activity, new LoginResultListener() {
            @Override
            public void onSucceed(int code, String msg) {
                if (listener != null) {
                    listener.onLoginFinished(true, code, getUser());
                }
                if (LoginManager.getInstance().showQuickLoginTipDialog()) {
                    LoginManager.getInstance().stopAnti();
                } else {
                    // The anti token is reset before checkAnti, which then records the current
                    // user ID from storage.
                    LoginManager.getInstance().resetAntiToken();
                    checkAnti(activity);
                    userStatusCheck(activity);
                }
            }

            @Override
            public void onFailed(CommonRespCodeBean bean) {
                if (listener != null) {
                    listener.onLoginFinished(false, bean.getCode(), null);
                }
            }
        });
    }

    /**
     * 切换游戏账号
     */
    public static void switchAccount(final Activity activity) {
        // Same flow as the deprecated overload, reporting onSwitchUser on success and
        // onLoginFailed on failure through userListener.
        LoginManager.getInstance().switchAccount(activity, new LoginResultListener() {
            @Override
            public void onSucceed(int code, String msg) {
                if (userListener != null) {
                    userListener.onSwitchUser(getUser());
                }
                boolean showQuickTipDialog = LoginManager.getInstance().showQuickLoginTipDialog();
                if (showQuickTipDialog) {
                    LoginManager.getInstance().stopAnti();
                } else {
                    LoginManager.getInstance().resetAntiToken();
                    checkAnti(activity);
                    userStatusCheck(activity);
                }
            }

            @Override
            public void onFailed(CommonRespCodeBean bean) {
                if (userListener != null) {
                    userListener.onLoginFailed(bean.getCode(), bean.getMsg());
                }
            }
        });
    }

    /**
     * The listener is stored statically. Here it is called before the anti and status checks
     * start, the reverse of the order in login(Activity).
     */
    @Deprecated
    public static void login(final Activity activity, HykbLoginListener loginListener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        HykbLogin.loginListener = loginListener;
        LoginManager.getInstance().login(activity, new LoginResultListener() {
            @Override
            public void onSucceed(int code, String msg) {
                if (HykbLogin.loginListener != null) {
                    HykbLogin.loginListener.onLoginFinished(true, code, getUser());
                }
                checkAnti(activity);
                userStatusCheck(activity);
            }

            @Override
            public void onFailed(CommonRespCodeBean bean) {
                if (HykbLogin.loginListener != null) {
                    HykbLogin.loginListener.onLoginFinished(false, bean.getCode(), null);
                }
            }
        });
    }

    /**
     * 获取用户扩展信息
     */
    public static void loadUserExtInfo(final HykbUserExtInfoListener listener) {
        // Requires a user in LoginManager; otherwise the not-login error goes to the listener, and
        // nothing happens if the listener is null.
        if (getUser() == null) {
            if (listener != null) {
                BaseBean bean = CommonRespCodeBean.errorNotLogin();
                listener.onFailed(bean.getCode(), bean.getMsg());
            }
            return;
        }
        LoginManager.getInstance().loadUserExtInfo(listener);
    }

    public static void logout(Activity activity) {
        // Both the anti check and the status monitor are stopped before LoginManager.logout runs.
        LoginManager.getInstance().stopAnti();
        UserManager.getInstance().stop();
        LoginManager.getInstance().logout(activity);
    }

    /**
     * 释放SDK资源
     */
    public static void releaseSDK() {
        // Only the init and legacy login listeners are cleared; userListener and antiListener stay
        // registered.
        initListener = null;
        loginListener = null;

        LoginInitManager.getInstance().release();
        LoginManager.getInstance().release();
        LoginManager.getInstance().releaseAnti();
    }

    /**
     * SDK初始化回调监听
     */
    public static HykbInitListener getInitListener() {
        return initListener;
    }

    /**
     * 用户登录，切换帐号回调监听
     */
    public static HykbUserListener getUserListener() {
        return userListener;
    }

    public static void setUserListener(HykbUserListener listener) {
        userListener = listener;
    }

    public static void setAntiListener(HykbAntiListener listener) {
        antiListener = listener;
    }

    /**
     * 启动防沉迷
     */
    public static void checkAnti(final Activity activity) {
        LogUtils.i("", "anti start");
        // Stopping first means repeated calls from login and switch leave a single running check.
        // The last user ID is taken from SharedDataUtil.
        LoginManager.getInstance().stopAnti();
        LoginManager.getInstance().setLastUserId(SharedDataUtil.getUserId());
        LoginManager.getInstance().startAnti(activity, new AntiListener() {
            @Override
            public void onAntiSwitchLoginListener() {
                // A switch-login request from the anti check starts LoginManager's own login flow.
                LoginManager.getInstance().doLoginInternal(activity);
            }

            @Override
            public void onAntiCloseDialogListener() {
                if (initListener != null) {
                    BaseBean bean = CommonRespCodeBean.errorCloseAntiDialog();
                    initListener.onInitError(bean.getCode(), bean.getMsg());
                }
                if (antiListener != null) {
                    BaseBean bean = CommonRespCodeBean.errorCloseAntiDialog();
                    antiListener.onAnti(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void onAntiExitGameListener() {
                // LoginManager is reset before the exit-game code is reported to the init and anti
                // listeners.
                LoginManager.getInstance().reset();
                if (initListener != null) {
                    BaseBean bean = CommonRespCodeBean.errorExitGame();
                    initListener.onInitError(bean.getCode(), bean.getMsg());
                }
                if (antiListener != null) {
                    BaseBean bean = CommonRespCodeBean.errorExitGame();
                    antiListener.onAnti(bean.getCode(), bean.getMsg());
                }
            }
        });
    }

    public static HykbUser getUser() {
        // Returns LoginManager's current user, unlike getInterUser, which rebuilds one from
        // storage; loadUserExtInfo treats null as not logged in.
        return LoginManager.getInstance().getUser();
    }

    public static void setDebug(boolean isDebug) {
        LogUtils.setDebug(isDebug);
    }

    private static UserInfo getUserInfo() {
        // Parses the stored login record JSON; its avatar and consumption values feed checkUser in
        // both cached-login paths.
        String loginRecord = PreferencesUtils.getUserLoginRecord();
        return UserInfo.fromJson(loginRecord);
    }
}

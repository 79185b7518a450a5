/*
 * Single entry point for the game's IM flow. init stores the context and game id, startInit keeps
 * the init listener and queues an InitTask on the task runner, initSdk starts the Tencent V2 SDK
 * and reports to that listener, and loginWithConfig logs in with the id and signature from the
 * user-init reply. The manager is also the presenter's view, so InitPresenterCallback casts back
 * to it to continue login or to report failure to userInfoListener. userId and userSig are shared
 * state set by loginWithConfig and cleared by logout, and TimUserManager's cached profile lets a
 * repeat login for the same user skip the SDK login.
 */
package com.m3839.sdk.im;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.interfaces.IBaseView;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.im.bean.HykbIMUserInfo;
import com.m3839.sdk.im.listener.HykbIMCallback;
import com.m3839.sdk.im.listener.HykbIMFriendShipListener;
import com.m3839.sdk.im.listener.HykbIMInitListener;
import com.m3839.sdk.im.listener.HykbIMSDKListener;
import com.m3839.sdk.im.listener.HykbIMSignalingListener;
import com.m3839.sdk.im.listener.HykbIMValueListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import java.util.List;

/**
 * im入口统一管理类
 */
public final class ImSdkManager implements IBaseView, ImView {
    /**
     * 线程管理类
     */
    public ImTaskRunner taskRunner;

    /**
     * 初始化回调
     */
    public HykbIMInitListener initCallback;

    /**
     * presenter
     */
    public ImLoginPresenter presenter;

    /**
     * 当前已登录的用户id
     */
    public String userId;
    /**
     * 当前已登录的用户Sig
     */
    public String userSig;
    /**
     * 登录后获取用户信息的回调
     */
    public HykbIMValueListener<HykbIMUserInfo> userInfoListener;


    /**
     * Both helpers receive this manager, so the presenter's view is this object;
     * InitPresenterCallback relies on that when it casts the view to ImSdkManager.
     */
    public ImSdkManager() {
        taskRunner = new ImTaskRunner(this);
        presenter = new ImLoginPresenter(this);
    }

    public static final class SingletonHolder {

        /**
         * Holder-class idiom: the instance is built the first time getInstance touches
         * SingletonHolder, and JVM class initialization makes that creation happen once.
         */
        public static final ImSdkManager instance = new ImSdkManager();
    }

    public static ImSdkManager getInstance() {
        return SingletonHolder.instance;

    }

    /**
     * IM初始化: 设置sdk上下文和游戏id, 再开始初始化
     */
    public final void init(Activity activity, String appId, int debugMode, HykbIMInitListener initListener) {
        // The application context is stored rather than the Activity, so the stored context is not
        // tied to the Activity's lifetime; initSdk and InitResponseListener read this context
        // later.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setGameId(appId);
        // Any non-zero debugMode, such as 1 or -1, turns debug logging on; 0 leaves the current
        // setting unchanged rather than turning it off.
        if (debugMode != 0) {
            LogUtils.setDebug(true);
        }
        startInit(initListener);
    }

    /**
     * 开始各种初始化操作
     */
    public final void startInit(HykbIMInitListener initListener) {
        // initSdk reads this field when it reports its result, so a later startInit call replaces
        // the listener and only the most recent one hears the outcome.
        initCallback = initListener;
        // The init work is handed to taskRunner's executor as an InitTask rather than run inline
        // here.
        taskRunner.executor.execute(new InitTask(taskRunner));
    }


    /**
     * 使用v2接口,初始化sdk
     */
    public final void initSdk(ImInitParams params) {
        // A null params object returns without touching initCallback, so the init listener hears
        // neither success nor failure.
        if (params == null) {
            return;
        }
        final int sdkAppId = params.appId;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(3);
        config.setLogListener(new ImLogListener());
        // initSDK returns a boolean: true maps to onSuccess, and false maps to onFailed with code
        // -1 and the fixed message "init failed". Both paths are skipped when startInit stored no
        // listener.
        boolean result = V2TIMManager.getInstance().initSDK(CommonMananger.getInstance().getContext(), sdkAppId, config);
        if (result) {
            //初始化成功
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        } else {
            //初始化失败
            if (initCallback != null) {
                initCallback.onFailed(-1, "init failed");
            }
        }


    }

    /**
     * 使用v2接口, 登录IM
     */
    public final void loginWithConfig(LoginConfig config) {
        // A null config returns silently, with no callback of any kind.
        if (config == null) {
            return;
        }
        // userSig is overwritten every time, but userId only when the config has a non-empty id.
        // For example, a config with userId "" and a new sig logs in as the previously stored user
        // with the new sig.
        userSig = config.userSig;
        if (!TextUtils.isEmpty(config.getUserId())) {
            userId = config.getUserId();
        }
        String loginUserId = userId;
        String loginUserSig = userSig;
        TimUserManager userManager = TimUserManager.SingletonHolder.instance;
        // 同一用户已登录时直接获取用户信息
        if (userManager.getUserFullInfo() != null && TextUtils.equals(loginUserId, V2TIMManager.getInstance().getLoginUser())
                && !TextUtils.isEmpty(loginUserId)) {
            // The check uses the SDK's own login user, not just the stored id, and an empty id
            // never takes this path. getUserInfo then answers from the cache only if the cached
            // profile's id also matches.
            userManager.getUserInfo(loginUserId, userInfoListener);
            return;
        }
        // Otherwise a real SDK login runs, and ImLoginCallback is given this manager and the id
        // that was used.
        V2TIMManager.getInstance().login(loginUserId, loginUserSig, new ImLoginCallback(this, loginUserId));
    }

    /**
     * 登出IM，成功后清空当前用户信息
     */
    public final void logout(HykbIMCallback imCallback) {
        // State is cleared only inside onSuccess; on error, userId, userSig and the cached profile
        // stay as they were. imCallback is optional on both paths.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                userId = null;
                userSig = null;
                // Dropping the cached profile means the next loginWithConfig cannot take the fast
                // path and performs a real SDK login.
                TimUserManager.SingletonHolder.instance.setUserFullInfo(null);
                if (imCallback != null) {
                    imCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (imCallback != null) {
                    imCallback.onError(code, desc);
                }
            }

        });
    }

    /**
     * 反初始化sdk
     */
    public static void unInitSdk() {
        // This method is static, so it can be called without getInstance.
        V2TIMManager.getInstance().unInitSDK();
    }

    /**
     * 是否已登录IM
     */
    public static boolean isLogin() {
        // Returns true only for the SDK's logged-in status; any other status counts as not logged
        // in.
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /**
     * 释放IM
     */
    public final void release() {
        // Release only un-initializes the SDK through unInitSdk.
        unInitSdk();
    }

    /**
     * Only the kicked-offline and signature-expired events are forwarded. The listener is captured
     * without a null check, so it must be non-null, and each call registers a new adapter with the
     * SDK.
     */
    public final void addSDKListener(final HykbIMSDKListener listener) {
        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                listener.onKickedOffline();
            }

            @Override
            public void onUserSigExpired() {
                listener.onUserSigExpired();
            }
        });
    }

    /**
     * These five invitation events are forwarded unchanged. The inviteID delivered by
     * onReceiveNewInvitation is what SignalingHelper.acceptInvite and rejectInvite take.
     */
    public final void addSignalingListener(final HykbIMSignalingListener listener) {
        V2TIMManager.getSignalingManager().addSignalingListener(new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                listener.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
            }

            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                listener.onInviteeAccepted(inviteID, invitee, data);
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                listener.onInviteeRejected(inviteID, invitee, data);
            }

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                listener.onInvitationCancelled(inviteID, inviter, data);
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                listener.onInvitationTimeout(inviteID, inviteeList);
            }
        });
    }

    public final void addFriendShipListener(final HykbIMFriendShipListener listener) {
        V2TIMManager.getFriendshipManager().addFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                // Friend applications and friend infos are converted by FriendApplicationConverter
                // and FriendManager, while deletions pass through as plain id lists.
                listener.onFriendApplicationListAdded(FriendApplicationConverter.toHykbList(applicationList));
            }

            @Override
            public void onFriendApplicationListDeleted(List<String> userIDList) {
                listener.onFriendApplicationListDeleted(userIDList);
            }

            @Override
            public void onFriendListAdded(List<V2TIMFriendInfo> users) {
                listener.onFriendListAdded(FriendManager.toHykbFriends(users));
            }

            @Override
            public void onFriendListDeleted(List<String> userList) {
                listener.onFriendListDeleted(userList);
            }
        });
    }

    /**
     * The stored id is null before the first loginWithConfig sets it and after a successful
     * logout; SignalingHelper.sendInvite compares against it.
     */
    public final String getUserId() {
        return userId;
    }

    @Override
    public boolean isFinishing() {
        // The manager is not bound to a screen, so it reports itself as never finishing.
        return false;
    }

    /**
     * Left empty, so network-error dialogs requested through IBaseView are not shown by this
     * manager.
     */
    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {

    }
}

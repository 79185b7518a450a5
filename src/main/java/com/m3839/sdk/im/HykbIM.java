/*
 * Static facade for the IM features; each call forwards to a singleton or static helper
 * (ImSdkManager, TimUserManager, FriendManager, SignalingHelper). The WithHykb variants first ask
 * ReflectionUtils whether the HykbLogin class exists and return without invoking any listener if
 * it does not. Otherwise they chain a step of the login SDK with the matching IM step. login
 * writes the user id and listener onto the shared ImSdkManager before starting the user-init
 * request, so that state belongs to the most recent login call.
 */
package com.m3839.sdk.im;

import android.app.Activity;

import com.m3839.sdk.common.util.ReflectionUtils;
import com.m3839.sdk.im.bean.HykbIMFriendApplication;
import com.m3839.sdk.im.bean.HykbIMFriendApplicationResult;
import com.m3839.sdk.im.bean.HykbIMFriendInfo;
import com.m3839.sdk.im.bean.HykbIMFriendOperationResult;
import com.m3839.sdk.im.bean.HykbIMUserInfo;
import com.m3839.sdk.im.bean.HykbIMUserStatus;
import com.m3839.sdk.im.listener.HykbIMCallback;
import com.m3839.sdk.im.listener.HykbIMFriendShipListener;
import com.m3839.sdk.im.listener.HykbIMInitListener;
import com.m3839.sdk.im.listener.HykbIMSDKListener;
import com.m3839.sdk.im.listener.HykbIMSignalingListener;
import com.m3839.sdk.im.listener.HykbIMValueListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

import java.util.List;

public class HykbIM {

    /**
     * Checked by name at runtime, so the methods tied to the login SDK can stop early when that
     * class is absent.
     */
    private static final String HYKB_LOGIN_CLASS = "com.m3839.sdk.login.HykbLogin";

    public static void init(final Activity activity, String appId, int debugMode, HykbIMInitListener initListener) {
        ImSdkManager.SingletonHolder.instance.init(activity, appId, debugMode, initListener);
    }

    /**
     * Runs the login SDK's init first and starts IM init only from its success callback. A
     * login-init failure goes to initListener with its code and message, and IM init is then
     * skipped.
     */
    public static void initWithHykb(final Activity activity, final String appId, final int orientation, final HykbIMInitListener initListener) {
        // When the class is missing this returns silently, so initListener is never called in that
        // case.
        if (ReflectionUtils.isClassNotExists(HYKB_LOGIN_CLASS)) return;

        HykbLogin.init(activity, appId, orientation, new HykbV2InitListener() {
            @Override
            public void onSucceed() {
                // IM init always runs with debugMode 0 here.
                HykbIM.init(activity, appId, 0, initListener);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (initListener != null) {
                    initListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * The user listener is installed before HykbLogin.login is called, so the login outcome
     * reaches it. A fresh login and a user switch both log into IM with that user's id and an
     * empty userSig.
     */
    public static void loginWithHykb(Activity activity, final HykbIMValueListener<HykbIMUserInfo> listener) {
        if (ReflectionUtils.isClassNotExists(HYKB_LOGIN_CLASS)) return;

        HykbLogin.setUserListener(new HykbUserListener() {
            @Override
            public void onLoginSucceed(HykbUser user) {
                HykbIM.login(user.getUserId(), "", listener);
            }

            @Override
            public void onSwitchUser(HykbUser user) {
                HykbIM.login(user.getUserId(), "", listener);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                // A login failure is relayed as an IM error with the same code and message; a null
                // listener is ignored.
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
        HykbLogin.login(activity);
    }

    /**
     * Overwrites the manager's userId and userInfoListener, replacing any earlier login's values.
     * It then asks the presenter's model to initialise the user, and InitPresenterCallback
     * receives the reply.
     */
    public static void login(String userId, String userSig, HykbIMValueListener<HykbIMUserInfo> listener) {
        ImSdkManager manager = ImSdkManager.SingletonHolder.instance;
        manager.userId = userId;
        manager.userInfoListener = listener;
        ImLoginPresenter presenter = manager.presenter;
        presenter.model.requestUserInit(userId, userSig, new InitPresenterCallback(presenter));
    }

    public static void logout(HykbIMCallback callback) {
        ImSdkManager.SingletonHolder.instance.logout(callback);
    }

    /**
     * IM logout runs first, and the login SDK is logged out only after it succeeds. On an IM error
     * the login SDK session is left untouched and only the error reaches callback.
     */
    public static void logoutWithHykb(final Activity activity, final HykbIMCallback callback) {
        if (ReflectionUtils.isClassNotExists(HYKB_LOGIN_CLASS)) return;
        ImSdkManager.SingletonHolder.instance.logout(new HykbIMCallback() {
            @Override
            public void onSuccess() {
                HykbLogin.logout(activity);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    public static boolean isLogin() {
        return ImSdkManager.isLogin();
    }

    /**
     * Returns the String produced by SignalingHelper.sendInvite.
     */
    public static String invite(String userId, String metaData, HykbIMCallback callback) {
        return SignalingHelper.sendInvite(userId, metaData, callback);
    }

    /**
     * cancel, accept and reject pass inviteId and data unchanged to SignalingHelper.
     */
    public static void cancel(String inviteId, String data, HykbIMCallback callback) {
        SignalingHelper.cancelInvite(inviteId, data, callback);
    }

    public static void accept(String inviteId, String data, HykbIMCallback callback) {
        SignalingHelper.acceptInvite(inviteId, data, callback);
    }

    public static void reject(String inviteId, String data, HykbIMCallback callback) {
        SignalingHelper.rejectInvite(inviteId, data, callback);
    }

    public static void release() {
        ImSdkManager.SingletonHolder.instance.release();
    }

    /**
     * Each add call registers one listener on the manager singleton.
     */
    public static void addHykbIMSignalingListener(HykbIMSignalingListener listener) {
        ImSdkManager.SingletonHolder.instance.addSignalingListener(listener);
    }

    public static void addHykbIMSDKListener(HykbIMSDKListener listener) {
        ImSdkManager.SingletonHolder.instance.addSDKListener(listener);
    }

    public static void addHykbIMFriendShipListener(HykbIMFriendShipListener listener) {
        ImSdkManager.SingletonHolder.instance.addFriendShipListener(listener);
    }

    /**
     * The single-user lookup goes through the TimUserManager singleton, while the list and status
     * calls use its static methods.
     */
    public static void getUserInfo(String userId, HykbIMValueListener<HykbIMUserInfo> listener) {
        TimUserManager.SingletonHolder.instance.getUserInfo(userId, listener);
    }

    public static void getUserInfo(List<String> userIdList, HykbIMValueListener<List<HykbIMUserInfo>> listener) {
        TimUserManager.getUserInfos(userIdList, listener);
    }

    public static void getUserStatus(String userId, HykbIMValueListener<HykbIMUserStatus> listener) {
        TimUserManager.getUserStatus(userId, listener);
    }

    public static void setUserStatus(HykbIMUserStatus status, HykbIMCallback callback) {
        TimUserManager.setUserStatus(status, callback);
    }

    public static void getUserStatus(List<String> userIdList, HykbIMValueListener<List<HykbIMUserStatus>> listener) {
        TimUserManager.getUserStatuses(userIdList, listener);
    }

    /**
     * The friend operations forward their arguments unchanged to static FriendManager methods, and
     * results arrive on the given listener or callback.
     */
    public static void addFriend(String userId, String addWording, HykbIMValueListener<HykbIMFriendOperationResult> listener) {
        FriendManager.addFriend(userId, addWording, listener);
    }

    public static void acceptFriendApplication(HykbIMFriendApplication application, HykbIMValueListener<HykbIMFriendOperationResult> listener) {
        FriendManager.acceptFriendApplication(application, listener);
    }

    public static void refuseFriendApplication(HykbIMFriendApplication application, HykbIMValueListener<HykbIMFriendOperationResult> listener) {
        FriendManager.refuseFriendApplication(application, listener);
    }

    public static void deleteFriendApplication(HykbIMFriendApplication application, HykbIMCallback callback) {
        FriendManager.deleteFriendApplication(application, callback);
    }

    public static void getFriendApplicationList(HykbIMValueListener<HykbIMFriendApplicationResult> listener) {
        FriendManager.getFriendApplicationList(listener);
    }

    public static void deleteFromFriendList(List<String> userIdList, HykbIMValueListener<List<HykbIMFriendOperationResult>> listener) {
        FriendManager.deleteFromFriendList(userIdList, listener);
    }

    public static void getFriendList(HykbIMValueListener<List<HykbIMFriendInfo>> listener) {
        FriendManager.getFriendList(listener);
    }

    public static void searchFriends(String userId, HykbIMValueListener<List<HykbIMFriendInfo>> listener) {
        FriendManager.searchFriends(userId, listener);
    }
}

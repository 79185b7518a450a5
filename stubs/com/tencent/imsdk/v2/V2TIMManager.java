/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): this app's IM client. It signs in
 * to the in-process IM service (ImCloud) with a userSig that service issued, and answers each call
 * from what the service holds. Answers and listener calls come on the main thread, as the SDK's do.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager instance = new V2TIMManager();

    final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager(this);
    final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private V2TIMSDKConfig config;
    int sdkAppID;
    /** The signed-in user (null when logged out) and when its userSig runs out (ms). */
    String loginUser;
    long sigExpireAt;

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return instance.signalingManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return instance.friendshipManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.config = config;
        if (context == null || sdkAppID <= 0) {
            log(6, "initSDK failed: sdkAppID " + sdkAppID + (context == null ? ", no context" : ""));
            return false;
        }
        if (this.sdkAppID != 0 && this.sdkAppID != sdkAppID) {
            ImCloud.endSession(this);
        }
        this.sdkAppID = sdkAppID;
        log(4, "initSDK sdkAppID " + sdkAppID);
        return true;
    }

    /** Ends the login and forgets the app id and the listeners. */
    public void unInitSDK() {
        ImCloud.endSession(this);
        sdkAppID = 0;
        sdkListeners.clear();
        signalingManager.listeners.clear();
        friendshipManager.listeners.clear();
        log(4, "unInitSDK");
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null) sdkListeners.add(listener);
    }

    public void login(final String userID, final String userSig, V2TIMCallback callback) {
        answer(callback, () -> {
            if (sdkAppID == 0) throw new ImCloud.Failure(ImCloud.ERR_SDK_NOT_INITIALIZED, "sdk not init");
            ImCloud.login(this, userID, userSig);
            log(4, "login " + userID);
            return null;
        });
    }

    public void logout(V2TIMCallback callback) {
        answer(callback, () -> {
            ImCloud.endSession(this);
            log(4, "logout");
            return null;
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    /** Profiles of the known users among userIDList, in its order. */
    public void getUsersInfo(final List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        answer(callback, () -> {
            user();
            return ImCloud.profiles(userIDList);
        });
    }

    public void getUserStatus(final List<String> userIDList, V2TIMValueCallback<List<V2TIMUserStatus>> callback) {
        answer(callback, () -> {
            user();
            return ImCloud.statuses(userIDList);
        });
    }

    public void setSelfStatus(final V2TIMUserStatus status, V2TIMCallback callback) {
        answer(callback, () -> {
            ImCloud.setCustomStatus(user(), status.getCustomStatus());
            return null;
        });
    }

    /** The signed-in user; fails when there is none or its userSig ran out (then told as expired). */
    String user() throws ImCloud.Failure {
        if (sdkAppID == 0) throw new ImCloud.Failure(ImCloud.ERR_SDK_NOT_INITIALIZED, "sdk not init");
        if (loginUser == null) throw new ImCloud.Failure(ImCloud.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        if (System.currentTimeMillis() >= sigExpireAt) {
            ImCloud.endSession(this);
            for (V2TIMSDKListener listener : sdkListeners) post(listener::onUserSigExpired);
            throw new ImCloud.Failure(ImCloud.ERR_USER_SIG_EXPIRED, "userSig expired");
        }
        return loginUser;
    }

    interface Call<T> {
        T run() throws ImCloud.Failure;
    }

    /** Runs a call now and posts its answer to the main thread. */
    <T> void answer(V2TIMValueCallback<T> callback, Call<T> call) {
        try {
            // The call runs on the caller's thread before this returns, and only the answer is
            // posted. The SDK does its work in the background and calls back later.
            T value = call.run();
            if (callback != null) post(() -> callback.onSuccess(value));
        } catch (ImCloud.Failure failure) {
            if (callback != null) post(() -> callback.onError(failure.code, failure.getMessage()));
        }
    }

    <T> void answer(V2TIMCallback callback, Call<T> call) {
        answer(new V2TIMValueCallback<T>() {
            @Override
            public void onSuccess(T t) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        }, call);
    }

    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void log(int level, String text) {
        if (config != null && config.logListener != null && level >= config.logLevel) {
            config.logListener.onLog(level, text);
        }
    }
}

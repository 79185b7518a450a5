/*
 * Handles an IM login result. On success it asks TimUserManager for the logged-in user's info and
 * sends it to the manager's userInfoListener; on failure it passes the login error to that same
 * listener.
 */
package com.m3839.sdk.im;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * IM登录回调: 登录成功后获取用户信息
 */
public final class ImLoginCallback implements V2TIMCallback {
    public final ImSdkManager manager;
    public final String loginUserId;

    public ImLoginCallback(ImSdkManager manager, String loginUserId) {
        this.manager = manager;
        this.loginUserId = loginUserId;
    }

    @Override
    public void onSuccess() {
        // The user id given at construction is the one looked up, and the manager's listener
        // receives the result.
        TimUserManager.SingletonHolder.instance.getUserInfo(loginUserId, manager.userInfoListener);
    }

    @Override
    public void onError(int code, String desc) {
        // A login error reaches the listener exactly as a failed user-info request would, so
        // callers handle one error path.
        if (manager.userInfoListener != null) {
            manager.userInfoListener.onError(code, desc);
        }
    }
}

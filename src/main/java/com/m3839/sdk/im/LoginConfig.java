/*
 * Carries the userSig and userId parsed from the user-init reply into
 * ImSdkManager.loginWithConfig; both stay null unless the reply has a config object.
 */
package com.m3839.sdk.im;

/**
 * im登录配置
 */
public final class LoginConfig {

    /**
     * userSig: 后台返回的userSig
     */
    public String userSig;

    /**
     * userId: 后台返回的userId
     */
    public String userId;

    public final String getUserId() {
        return userId;
    }

    public final void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public LoginConfig() {
    }
}

/*
 * Receives the HykbLogin.login result for FcmSdkImpl. On success it dismisses the policy dialog
 * and reports loginType. On failure, type 2003 reopens the policy dialog unless one is already
 * added, and other types are reported as failures.
 */
package com.m3839.sdk.single;

import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.single.ui.FcmLoginPolicyDialogFragment;

public final class LoginResultListener implements HykbLoginListener {

    public final FcmSdkImpl owner;

    public LoginResultListener(FcmSdkImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginFinished(boolean isLogin, int loginType, HykbUser hykbUser) {
        if (isLogin) {
            if (owner.policyDialog != null) {
                owner.policyDialog.dismiss();
            }
            // The code reported here is loginType, not 100. UnionFcmSDK's wrapper calls onSucceed
            // only when this value equals 100.
            owner.listener.onFcm(loginType, "login success");
        } else {
            if (2003 == loginType) {
                if (owner.policyDialog == null || !owner.policyDialog.isAdded()) {
                    // Reads owner.policy, so checkLoginPolicy must have run first.
                    owner.policyDialog =
                            FcmLoginPolicyDialogFragment.newInstance(owner.policy.getContent());
                    owner.policyDialog.show(
                            owner.activity.getFragmentManager(),
                            "com.fcm.sdk:login.policy");
                }
            } else {
                owner.listener.onFcm(loginType, "login failed");
            }
        }
    }
}

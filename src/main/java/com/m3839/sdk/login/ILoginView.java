/*
 * Callbacks the login presenter drives: success, failure, and the ban and displaced-account
 * prompts with their button labels and action codes. It also carries the results of the age
 * lookup.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseView;

public interface ILoginView extends IBaseView {
    void onLoginSuccess(GrantResultBean bean);

    void onUserBanned(String msg, String leftStr, int leftAction, String rightStr, int rightAction);

    void onUserRobbed(String msg, String leftStr, int leftAction, String rightStr, int rightAction);

    void onLoginFailure(int code, String failMsg);

    void onLoadUserExtInfoSuccess(UserExtInfo userInfo);

    void onLoadUserExtInfoFailed(int code, String msg);
}

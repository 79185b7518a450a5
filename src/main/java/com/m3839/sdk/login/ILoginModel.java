/*
 * Model contract for the two login network calls. Results come back asynchronously through the
 * OnRequestListener given to each call.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface ILoginModel extends IBaseModel {

    //请求登录
    void requestLogin(String uid, String nick, String type, String token, OnRequestListener callback);

    //查询用户年龄信息
    void requestUserExtInfo(String uid, String type, String accessToken, OnRequestListener callback);
}

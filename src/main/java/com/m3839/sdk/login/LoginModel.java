/*
 * Sends the login grant request and turns its reply into a GrantResultBean for the presenter.
 * requestLogin hands the login fields and callback to LoginHttpListener, and parseLoginResponse
 * reads the reply. On code 1000 a second request fetches the access token. The caller's listener
 * then hears back only when that request ends, through UserLoginCallback, which puts the token
 * into the same bean. Other codes are reported right away. A separate call fetches the user's age
 * through UserExtInfoResponseListener.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;

import org.json.JSONObject;

public final class LoginModel extends AbstractModel<ILoginPresenter> implements ILoginModel {

    public LoginModel(ILoginPresenter presenter) {
        super(presenter);
    }

    @Override
    public void requestLogin(final String uid, final String nick, final String type, final String token,
                             final OnRequestListener callback) {
        LoginRequests.requestGrant(uid, type, token,
                new LoginHttpListener(this, uid, nick, type, token, callback));
    }

    //处理登录
    public void parseLoginResponse(final String uid, final String nick,
                                   final String type, final String token, final boolean checkAdult,
                                   final String response, final OnRequestListener listener) {
        // A null or empty reply is reported as failure code -1 with the localized server-error
        // text.
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.loadFailure(-1, CommonMananger.getInstance().getContext()
                        .getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_server_exception));
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            final GrantResultBean resultBean = new GrantResultBean();
            resultBean.setCode(jsonObject.optInt("code"));
            resultBean.setMsg(jsonObject.optString("msg"));
            LogUtils.i(TAG, "code:" + resultBean.getCode() + ":" + resultBean.getMsg());
            final GrantData data = new GrantData();
            resultBean.setData(data);
            JSONObject dataJson = jsonObject.optJSONObject("data");
            // Every parsed code goes to loadSuccess, failures included, and the presenter branches
            // on the bean's code. loadFailure is used only for empty input or an exception.
            switch (resultBean.getCode()) {
                case 1000:
                    // A code 1000 or 2002 reply without a "data" object ends in the catch below as
                    // loadFailure(-1, ...).
                    CommonMananger.getInstance().setAntiStatus(dataJson.optInt("fcm"));
                    LogUtils.i(TAG, "get access token");
                    // The bean and its data object are shared with the callback. The token fetched
                    // later is therefore written into the very bean the listener receives.
                    UserLoginCallback innerListener = new UserLoginCallback(data, listener, resultBean);
                    LoginRequests.requestAccessToken(uid, type, token,
                            new AccessTokenResponseListener(this, innerListener));
                    // The adult notice shows at once, without waiting for the token request, when
                    // the stored ID-card status is 1.
                    if (checkAdult) {
                        if (SharedDataUtil.getUserIdcardStatus() == 1) {
                            ToastUtil.showToast(nick + "，已认证为成年，不受防沉迷限制");
                        }
                    }
                    break;

                case 2002:
                    // For a ban, the "content" text is kept in the openId field, and the presenter
                    // shows it as the ban message.
                    data.setOpenId(dataJson.optString("content"));
                    if (listener != null) {
                        listener.loadSuccess(resultBean);
                    }
                    break;

                case 2003:
                    if (listener != null) {
                        listener.loadSuccess(resultBean);
                    }
                    break;

                default://其余失败码逻辑
                    if (listener != null) {
                        listener.loadSuccess(resultBean);
                    }
                    // Codes other than 1000, 2002 and 2003 are also reported to the server with
                    // the uid, code and message.
                    LoginRequests.reportUserCheckFailure(uid, resultBean.getCode(), resultBean.getMsg());
                    break;
            }

        } catch (Exception e) {
            if (listener != null) {
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }

    @Override
    public void requestUserExtInfo(String uid, String type, String token,
                                   OnRequestListener callback) {
        LoginRequests.requestUserInfo(uid, type, token, new UserExtInfoResponseListener(this, callback));
    }
}

/*
 * Drives login between the account sources and the view. An account arrives either as an activity
 * result or as JSON from the web login. After field checks, both paths call loginWithAccount,
 * which asks LoginModel for a grant. On code 1000 it saves the session and the login record, then
 * tells the view. Other grant codes map to the ban, displaced-login or failure callbacks, and
 * LoginActionDialog handles their action codes later. The age lookup is a separate call that
 * reports straight to the view.
 */
package com.m3839.sdk.login;

import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginPresenter extends AbstractPresenter implements ILoginPresenter {
    /**
     * Access token from the last code 1000 grant. It may be unset when the token request did not
     * return code 100.
     */
    public String accessToken;

    public LoginPresenter(ILoginView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        return new LoginModel(this);
    }

    public void loginWithAccount(final String uid, final String nick, final String type, final String token, final String avatar, final int consumption) {
        ((ILoginModel) model).requestLogin(uid, nick, type, token, new OnRequestListener<GrantResultBean>() {
            @Override
            public void loadSuccess(GrantResultBean resultBean) {
                // Results that arrive after the view starts finishing are dropped, so neither the
                // UI nor stored state is touched.
                if (((ILoginView) view).isFinishing()) {
                    return;
                }
                switch (resultBean.getCode()) {
                    // The cache is cleared before the new nick, token, state and login time are
                    // written, so nothing from a previous account remains.
                    case 1000:
                        //资源清理
                        SharedDataUtil.clearCache();
                        //设置用户昵称
                        SharedDataUtil.setUserNick(nick);
                        //设置access token
                        accessToken = resultBean.getData().getAccessToken();
                        //设置游戏用户状态
                        SharedDataUtil.setUserState(uid, type, token);
                        //设置首次登录时间
                        SharedDataUtil.setLoginFirstTime(System.currentTimeMillis() / 1000L);
                        //保存用户登录记录

                        UserInfo loginRecord = new UserInfo(uid, nick, type, token, avatar, consumption);
                        // The login record is saved before the view is notified, so it already
                        // exists when onLoginSuccess runs.
                        PreferencesUtils.saveUserLoginRecord(loginRecord.toJson());
                        ((ILoginView) view).onLoginSuccess(resultBean);
                        break;
                    // Ban: the message text travels in the openId field (see LoginModel). The
                    // buttons are exit and switch account.
                    case 2002:
                        ((ILoginView) view).onUserBanned(resultBean.getData().getOpenId(),
                                CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_exit),
                                Constant.HYKB_ACTION_TIP_NEGATIVE_EXIT_GAME,
                                CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_login_switch),
                                Constant.HYKB_ACTION_TIP_POSITIVE_SWITCH_ACCOUNT);
                        break;
                    // Displaced login: the server message is shown. The right button carries the
                    // switch-account code, the same as for a ban.
                    case 2003:
                        ((ILoginView) view).onUserRobbed(resultBean.getMsg(),
                                CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_exit),
                                Constant.HYKB_ACTION_TIP_NEGATIVE_EXIT_GAME,
                                CommonMananger.getInstance().getContext().getString(com.m3839.sdk.common.ResourceIds.string.hykb_common_login_reset),
                                Constant.HYKB_ACTION_TIP_POSITIVE_SWITCH_ACCOUNT);
                        break;
                    // Any other code reaches the view as a login failure with the server's code
                    // and message. The model has already reported these codes to the server.
                    default:
                        ((ILoginView) view).onLoginFailure(resultBean.getCode(), resultBean.getMsg());
                        break;
                }
            }

            @Override
            public void loadFailure(int errCode, String errMsg) {
                if (((ILoginView) view).isFinishing()) {
                    return;
                }
                ((ILoginView) view).onLoginFailure(errCode, errMsg);
            }
        });
    }

    /**
     * Result 100 with data carries the account extras, and 2002 with data carries a failure
     * message. Anything else counts as a cancel, including 100 or 2002 without data.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == 100 && data != null) {
            String uid = data.getStringExtra("user_info_sdk_id");
            String token = data.getStringExtra("user_info_sdk_token");
            String type = data.getStringExtra("user_info_sdk_type");
            String nick = data.getStringExtra("user_info_sdk_nick");
            String avatar = data.getStringExtra("user_info_sdk_avatar");
            int consumption = data.getIntExtra("user_info_sdk_consumption", 0);
            LogUtils.i(TAG, "uid：" + uid + "，type：" + type +
                    ",nick：" + nick + ", consumption = " + consumption);
            // Avatar and consumption may be missing, but the other four fields are required. A gap
            // is shown as a data error and reported along with the values received.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(type) ||
                    TextUtils.isEmpty(token) || TextUtils.isEmpty(nick)) {
                BaseBean falseBean = CommonRespCodeBean.errorLoginDataException();
                ((ILoginView) view).onLoginFailure(falseBean.getCode(), falseBean.getMsg());
                LogUtils.i(TAG, "checkLoginActivityResult onLoginFailure");
                String failMsg = "用户数据异常:uid=" + uid + ",type=" + type
                        + ",token=" + token + ",nick=" + nick;
                LoginRequests.reportAuthFailure(falseBean.getCode(), failMsg);
                return;
            }
            LogUtils.i(TAG, "checkLoginActivityResult checkUser");
            loginWithAccount(uid, nick, type, token, avatar, consumption);
            return;
        } else if (resultCode == 2002 && data != null) {
            String failMsg = data.getStringExtra("user_info_sdk_failmsg");
            BaseBean falseBean = new CommonRespCodeBean(resultCode, failMsg);
            ((ILoginView) view).onLoginFailure(falseBean.getCode(), falseBean.getMsg());
            // UserManager is restarted only when a user ID from before is still stored.
            if (!TextUtils.isEmpty(SharedDataUtil.getUserId())) {
                UserManager.getInstance().restart();
            }
            LoginRequests.reportAuthFailure(falseBean.getCode(), falseBean.getMsg());
            return;
        }
        BaseBean cancelBean = CommonRespCodeBean.errorLoginCancel();
        ((ILoginView) view).onLoginFailure(cancelBean.getCode(), cancelBean.getMsg());
        if (!TextUtils.isEmpty(SharedDataUtil.getUserId())) {
            UserManager.getInstance().restart();
        }
    }

    /**
     * Code 100 with JSON is a completed web login. A missing required key or bad JSON falls
     * through to a data-error failure. Any other code is passed on with an empty message. Example:
     * {"userId":"1","nick":"a","token":"t","loginType":"x"} logs in with avatar null and
     * consumption 0.
     */
    public void handleWebLoginResult(String json, int code, String msg) {
        LogUtils.i(TAG, "checkLoginWebResult code:" + code + ",msg:" + msg);
        if (code == 100) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String uid = jsonObject.getString("userId");
                    final String nick = jsonObject.getString("nick");
                    final String token = jsonObject.getString("token");
                    final String type = jsonObject.getString("loginType");
                    final String avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : null;
                    final int consumption = jsonObject.has("consumption") ? jsonObject.getInt("consumption") : 0;
                    loginWithAccount(uid, nick, type, token, avatar, consumption);
                    return;
                } catch (JSONException e) {
                    LogUtils.e(TAG, "e:" + e.getMessage());
                }
            }
            BaseBean falseBean = CommonRespCodeBean.errorLoginDataException();
            ((ILoginView) view).onLoginFailure(falseBean.getCode(), falseBean.getMsg());
        } else {
            ((ILoginView) view).onLoginFailure(code, "");
        }
    }

    /**
     * Unlike the login path, these callbacks do not check isFinishing, so the view gets results
     * even while it is closing.
     */
    public void loadUserExtInfo(String uid, String type, String accessToken) {
        ((ILoginModel) model).requestUserExtInfo(uid, type, accessToken, new OnRequestListener() {
            @Override
            public void loadSuccess(Object response) {
                // On success the model's listener passes a UserExtInfo, so this cast holds on that
                // path.
                UserExtInfo userInfo = (UserExtInfo) response;
                ((ILoginView) view).onLoadUserExtInfoSuccess(userInfo);
            }

            @Override
            public void loadFailure(int code, String msg) {
                ((ILoginView) view).onLoadUserExtInfoFailed(code, msg);
            }
        });
    }
}

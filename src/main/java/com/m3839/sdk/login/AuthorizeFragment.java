/*
 * Headless fragment that, once created, opens an authorization activity in another installed app
 * and passes the matching activity result to a callback supplied by the caller. onCreate calls
 * launchAuthorizeActivity, which reads the game id, name, icon and orientation from CommonMananger
 * and stops UserManager. It then picks the landscape or portrait target activity and attaches a
 * signature digest. When the version check allows, it also attaches the last logged-in user read
 * from PreferencesUtils. The result comes back through onActivityResult, so setResultCallback must
 * be called before it arrives, or it is dropped.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK用户登录授权子类
 */
public final class AuthorizeFragment extends Fragment {
    /**
     * Request code used by both startActivityForResult and onActivityResult; a result carrying any
     * other code is not forwarded.
     */
    private static final int REQUEST_CODE = 1001;

    public interface ResultCallback {
        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }
    /**
     * 回调监听
     */
    public ResultCallback resultCallback;

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch runs from onCreate, so every creation of this fragment starts the
        // authorization activity again.
        launchAuthorizeActivity();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE are forwarded.
        if (requestCode == REQUEST_CODE && resultCallback != null) {
            resultCallback.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 拉起快爆app的授权界面
     */
    public void launchAuthorizeActivity() {
        String appId = CommonMananger.getInstance().getGameId();

        // An empty game id only logs and returns, so no activity starts and the result callback
        // never fires.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
            return;
        }

        UserManager.getInstance().stop();
        Intent intent = new Intent();

        // 判断是否是横屏游戏
        if (CommonMananger.getInstance().getOrientation() != Configuration.ORIENTATION_PORTRAIT
                && AppUtils.checkHykbVersionCode(getActivity(), 383L)) {
            // The landscape activity is chosen only when the stored orientation is not portrait
            // and the installed app passes checkHykbVersionCode with 383. In every other case the
            // portrait activity is used, so a landscape game with an app that fails the check
            // still gets portrait.
            intent.setComponent(new ComponentName("com.xmcy.hykb",
                    "com.xmcy.hykb.app.ui.mine.AuthorizeUserHorActivity"));
        } else {
            intent.setComponent(new ComponentName("com.xmcy.hykb",
                    "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        }


        // 游戏id
        intent.putExtra("app_id", appId);
        // 游戏名称
        intent.putExtra("app_name", CommonMananger.getInstance().getGameName());
        // 游戏icon
        intent.putExtra("app_icon", CommonMananger.getInstance().getGameIcon());
        // sdk匹配唯一标识
        String signInfo = AppUtils.getSignInfo(getActivity());
        LogUtils.i("m3839", signInfo);
        // sign_info is the MD5 of a fixed prefix, decoded from Base64, followed by the string
        // returned by AppUtils.getSignInfo.
        intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("U0ZsTFFpdE1UMGRKVGcK") + signInfo));
        // 标识符 登录请求
        intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");

        // 上一个登录成功的用户信息
        if (AppUtils.checkHykbVersionCode(getActivity(), 383L)) {
            // The previous user is attached only when the same 383 check passes. fromJson returns
            // a blank UserInfo for a missing or malformed record, and isEmpty filters it out here.
            UserInfo info = UserInfo.fromJson(PreferencesUtils.getUserLoginRecord());
            if (!info.isEmpty()) {
                LogUtils.i("login", "last user: " + info.getUserId());
                JSONObject jsonObject = new JSONObject();
                // If building the JSON throws, user_info_sdk_json is still sent, as an empty
                // string, together with the consumption value.
                String extJson = "";
                try {
                    jsonObject.put("avatar", info.getAvatar());
                    jsonObject.put("uid", info.getUserId());
                    jsonObject.put("nickname", info.getNick());
                    extJson = jsonObject.toString();
                } catch (JSONException e) {
                    LogUtils.i("login", "getLastUserInfo e = " + e.getMessage());
                }

                intent.putExtra("user_info_sdk_json", extJson);
                intent.putExtra("user_info_sdk_consumption", info.getConsumption());
                LogUtils.i("m3839", "user_info_sdk_consumption = " + info.getConsumption());
            }
        }

        // isValidIntent stops the launch when no activity can handle the intent; the user then
        // sees only a toast and no result is delivered.
        if (AppUtils.isValidIntent(getActivity(), intent)) {
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            ToastUtil.showToast("无法唤起快爆app");
        }
    }

}

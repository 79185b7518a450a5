/*
 * Runs the screen that checks whether the logged-in user owns this paid game before play may
 * start. onCreate sets up the page view, the order manager and a broadcast receiver, then pings
 * the verifier. The check moves from startVerify to checkHykbVersion, then through a fallback
 * callback into requestUserInfo. It continues with the login result in onActivityResult, then
 * submitOrder, then handleServerResponse. The shared state field records the stage (0 to 3), which
 * lets the receiver resubmit after a network change. Outcomes reach the host through PaidSession's
 * check listener: onAllowEnter on success, and onReject with a code on refusal or a forced close.
 */
package com.m3839.sdk.paid.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.paid.CheckStateListener;
import com.m3839.sdk.paid.PaidOrderManager;
import com.m3839.sdk.paid.PaidResources;
import com.m3839.sdk.paid.PaidSession;
import com.m3839.sdk.paid.PaidSessionManager;
import com.m3839.sdk.paid.RemoteVerifier;
import com.m3839.sdk.paid.ServerResponse;
import com.m3839.sdk.paid.bean.HykbPaidUser;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class HykbCheckActivity extends BaseActivity implements View.OnClickListener, CheckStateListener {
    /**
     * Starting value of state; the network receiver compares the stage against it.
     */
    public static final int INITIAL_INDEX = 0;
    
    public PaidOrderManager orderManager;
    /**
     * Stage marker: startVerify sets 0, checkHykbVersion 1, the fallback callbacks 2 and
     * submitOrder 3. Only stage 3 makes a connectivity change resubmit the order.
     */
    public int state = 0;
    /**
     * 登录回调的userId。
     */
    public String userId;
    /**
     * 登录回调的userType。
     */
    public String userType;
    /**
     * 登录回调的token。
     */
    public String userToken;
    /**
     * 登录回调的timeStamp。
     */
    public String timeStamp;
    /**
     * 登录昵称
     */
    public String userNick;
    /**
     * 登录头像
     */
    public String userAvatar;
    
    /**
     * Page view that plays the flow animations and shows tips; every result branch below reports
     * through it.
     */
    public CheckPageView flowController;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public NetworkAndHomeChangedReceiver receiver;

    @SuppressLint("WrongConstant")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize view controller
        flowController = new CheckPageView(this);
        // Routes the page's button clicks to onClick below.
        flowController.setActionListeners(this);

        // Initialize order manager
        orderManager = new PaidOrderManager(this);
        orderManager.fetchNetworkBadConfig();

        // Listen to network changes and system dialog closing (home key, notification bar)
        IntentFilter filter = new IntentFilter();
        // Same string as ConnectivityManager.CONNECTIVITY_ACTION, which the receiver compares
        // against.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Sent when the home key is pressed or the notification shade opens; the receiver treats
        // it as leaving the check.
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        receiver = new NetworkAndHomeChangedReceiver();
        if(Build.VERSION.SDK_INT >= 33){
            // API 33 added the exported flags for runtime receivers; NOT_EXPORTED limits delivery
            // to system broadcasts and this app.
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(receiver, filter);
        }

        // Start remote verification
        HandlerUtils.runPostDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is wrapped as the verifier callback so the outcome of the ping can
                // reach this screen.
                RemoteVerifier.pingHost(new ActivityRefCallback(HykbCheckActivity.this));
            }
        }, 0L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reads the key code from the event rather than the keyCode argument; for a key press both
        // carry the same value.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Each of these keys ends the check as a refusal: the screen closes, processes are
                // killed and the host gets code 20001. Returning true consumes the key, and other
                // keys are not handled here.
                finish();
                AppUtils.killAllProcess(PaidSession.getActivity());
                PaidSession.checkListener.onReject(20001, "illegal close check");
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == PaidResources.id.btn_check_action) {
            // The action button's tag must hold an Integer stage: 1 means not installed, 2 login
            // failed, 3 not purchased. A null tag makes this unboxing cast throw.
            int state = (int) v.getTag();
            if (state == 1) {
                // Need to install Hykb
                AppUtils.openDownloadHykbApp(this);
                PaidSession.checkListener.onReject
                        (20002, "not install hykb app");
                finish();
            } else if (state == 2) {
                // Login failed state, retry login
                requestUserInfo(true);
            } else if (state == 3) {
                // Not purchased, go to payment
                if(AppUtils.checkHykbVersionCode(this)){
                    // The game detail page opens only when the installed app passes the version
                    // check; the close and the 20003 rejection happen either way.
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.xmcy.hykb",
                            "com.xmcy.hykb.app.ui.splash.SplashActivity"));
                    // These extras tell the target app which package asked and that the request
                    // came from the purchase flow.
                    intent.putExtra("packagename_paysdk", getApplication().getPackageName());
                    intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                    startActivityForResult(intent, 1002);
                }
                finish();
                PaidSession.checkListener.onReject
                        (20003, "not purchase this game");
            }
        } else if (viewId == PaidResources.id.btn_goto_purchase ||
                viewId == PaidResources.id.tv_goto_purchase) {
            // Go to payment button clicked
            if(AppUtils.checkHykbVersionCode(this)){
                // Same steps as stage 3 of the action button: open the detail page if the version
                // allows it, then close and reject with 20003.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.xmcy.hykb",
                        "com.xmcy.hykb.app.ui.splash.SplashActivity"));
                intent.putExtra("packagename_paysdk", getApplication().getPackageName());
                intent.putExtra("gamedetail_sdk_quest", "gamedetail_from_paysdk");
                startActivityForResult(intent, 1002);
            }
            finish();
            PaidSession.checkListener.onReject
                    (20003, "not purchase this game");
        } else if (viewId == PaidResources.id.btn_switch_login ||
                viewId == PaidResources.id.tv_switch_account) {
            // Switch account button clicked
            Intent intent = new Intent();
            // Orientation 1 always gets the portrait account picker. Other values get the
            // horizontal picker only when the app passes the version check against 383.
            int orientation = CommonMananger.getInstance().getOrientation();
            LogUtils.i("HykbCheckActivity","swithLogin orientation = "+orientation);
            if (orientation == 1) {
                intent.setComponent(new ComponentName("com.xmcy.hykb",
                        "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
            } else {
                if(AppUtils.checkHykbVersionCode(this,383L)){
                    intent.setComponent(new ComponentName("com.xmcy.hykb",
                            "com.xmcy.hykb.app.ui.mine.AuthorizeUserHorActivity"));
                }else {
                    intent.setComponent(new ComponentName("com.xmcy.hykb",
                            "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
                }
            }
            intent.putExtra("app_id", PaidSession.getGameId());
            // An empty name or icon is sent as an empty string, so both extras are always present.
            if (!TextUtils.isEmpty(CommonMananger.getInstance().getGameName())) {
                intent.putExtra("app_name", CommonMananger.getInstance().getGameName());
            } else {
                intent.putExtra("app_name", "");
            }
            if (!TextUtils.isEmpty(CommonMananger.getInstance().getGameIcon())) {
                intent.putExtra("app_icon", CommonMananger.getInstance().getGameIcon());
            } else {
                intent.putExtra("app_icon", "");
            }
            intent.putExtra("app_orientation", PaidSession.getOrientation());
            String sha1 = AppUtils.getSignInfo(this.getApplicationContext());
            LogUtils.i("m3839", sha1);
            // sign_info is the MD5 of a fixed decoded prefix followed by this app's signature
            // string; requestUserInfo builds it the same way.
            intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("anJLek1HRkpEMjdt") + sha1));
            intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
            // The intent is started only if some activity resolves it, and its result comes back
            // as request 1003; otherwise a toast asks for the latest app.
            if (AppUtils.isValidIntent(this.getApplicationContext(), intent)) {
                startActivityForResult(intent, 1003);
            } else {
                ToastUtil.showToast("请安装最新版好游快爆APP");
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i("HykbCheckActivity","onConfigurationChanged newConfig = "+newConfig.orientation);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("HykbCheckActivity","onActivityResult requestCode = "+requestCode+",resultCode = "+resultCode);
        // Request codes: 1001 comes from requestUserInfo (login), 1002 from the game detail page
        // and 1003 from the account switch.
        if (requestCode == 1001) {
            if (resultCode == 100 && data != null) {
                // Authorization successful: user selected an account
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                timeStamp = data.getStringExtra("time_stamp");
                userNick = data.getStringExtra("user_info_sdk_nick");
                userAvatar = data.getStringExtra("user_info_sdk_avatar");
                LogUtils.i("HykbCheckActivity","onActivityResult uid = "+userId+",token = ***,type = "+userType+",timeStamp = "+timeStamp
                + ",nick = "+userNick+",avatar = "+userAvatar);
                // All four login fields must be non-empty; if any one is missing, the login fails
                // and no order is submitted.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userType) &&
                        !TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(timeStamp)) {
                    //保存使用用户的信息
                    PreferencesUtils.clearCache(getApplicationContext());
                    // The cache is cleared first so values from an earlier user do not remain
                    // beside the new ones.
                    PreferencesUtils.saveFlag(getApplicationContext());
                    PreferencesUtils.saveUserNick(getApplicationContext(),userNick);
                    PreferencesUtils.saveUserAvatar(getApplicationContext(),userAvatar);
                    // Stored as Base64 of id|type|token: for example, id 42, type 1 and token abc
                    // give the Base64 of 42|1|abc.
                    PreferencesUtils.saveUserState(getApplicationContext(),
                            EncryptHelper.b64Encode(userId+"|"+userType+"|"+userToken));
                    Log.i("jdoe","nick = "+userNick);
                    // The order is submitted only after the success animation ends, from its
                    // finish callback.
                    flowController.setFlowState(1, new CheckPageView.AnimationFinishCallback() {
                        @Override
                        public void onFinish() {
                            //登录流程结束后开始提交订单
                            submitOrder(userId,userType,userToken,timeStamp);
                        }
                    });
                } else {
                    // Flow state 2 is the failure look that every error branch here uses.
                    flowController.setFlowState(2,null);
                }
            } else if (resultCode == 2002 && data != null) {
                // Authorization failed: error occurred
                String message = data.getStringExtra("user_info_sdk_failmsg");
                // Shows the other app's failure message as the tip; the message is null if the
                // extra is absent.
                flowController.setFlowState(2,null);
                flowController.setBottomTip(message);
            } else if (resultCode == 0){
                // Authorization failed: canceled
                flowController.setFlowState(2,null);
                flowController.setBottomTip("登录失败");
            }
        } else if (requestCode == 1002) {
            // Game detail page callback
            if (resultCode == 2002 && data != null) {
                // Game detail page returned an error
                final String message = data.getStringExtra("user_info_sdk_failmsg");
                // A detail-page error puts the page in the failure state and shows the returned
                // message.
                flowController.setFlowState(2, null);
                flowController.setBottomTip(message);
            }
        } else if (requestCode == 1003) {
            if (resultCode == 100 && data != null) {
                // Authorization successful: user selected an account
                userId = data.getStringExtra("user_info_sdk_id");
                userToken = data.getStringExtra("user_info_sdk_token");
                userType = data.getStringExtra("user_info_sdk_type");
                userNick = data.getStringExtra("user_info_sdk_nick");
                userAvatar = data.getStringExtra("user_info_sdk_avatar");
                // The switch result carries no timestamp, so one is made in seconds: 1234567890123
                // ms becomes 1234567890.
                timeStamp = (System.currentTimeMillis() / 1000) + "";
                LogUtils.i("HykbCheckActivity","onActivityResult switch uid = "+userId+",token = ***,type = "+userType+",timeStamp = "+timeStamp
                        + ",nick = "+userNick+",avatar = "+userAvatar);
                // Only three fields are checked here because the timestamp is always set above.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userType) &&
                        !TextUtils.isEmpty(userToken)) {
                    PreferencesUtils.clearCache(getApplicationContext());
                    PreferencesUtils.saveFlag(getApplicationContext());
                    PreferencesUtils.saveUserNick(getApplicationContext(),userNick);
                    PreferencesUtils.saveUserAvatar(getApplicationContext(),userAvatar);
                    PreferencesUtils.saveUserState(getApplicationContext(),
                            EncryptHelper.b64Encode(userId+"|"+userType+"|"+userToken));
                    Log.i("jdoe","nick = "+userNick);
                    // Unlike request 1001, the order is submitted at once, with no success
                    // animation first.
                    submitOrder(userId,userType,userToken,timeStamp);
                }
            } else if (resultCode == 2002 && data != null) {
                // Authorization failed: error occurred
                final String message = data.getStringExtra("user_info_sdk_failmsg");
                // A failed switch only updates the tip; the flow state is left as it was.
                flowController.setBottomTip(message);
            }
        }
    }

    public final void requestUserInfo(boolean needIntentLogin) {
        // When the version check fails nothing happens at all: no intent is sent and no tip is
        // shown.
        if (AppUtils.checkHykbVersionCode(this)) {
            try {
                Intent intent = new Intent();
                int orientation =  CommonMananger.getInstance().getOrientation();
                LogUtils.i("HykbCheckActivity","getUserInfoFromHykbApp orientation = "+orientation);
                // Chooses the portrait or horizontal verify screen with the same orientation and
                // version-383 rule as the account switch.
                if (orientation == 1) {
                    intent.setComponent(new ComponentName("com.xmcy.hykb",
                            "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity"));
                } else {
                    if(AppUtils.checkHykbVersionCode(this,383L)){
                        intent.setComponent(new ComponentName("com.xmcy.hykb",
                                "com.xmcy.hykb.app.ui.mine.PaySdkVerifyHorActivity"));
                    }else {
                        intent.setComponent(new ComponentName("com.xmcy.hykb",
                                "com.xmcy.hykb.app.ui.mine.PaySdkVerifyActivity"));
                    }
                }
                intent.putExtra("app_id", PaidSession.getGameId());
                LogUtils.i("m3839", "appid = " + PaidSession.getGameId());
                intent.putExtra("app_orientation", PaidSession.getOrientation());
                String sha1 = AppUtils.getSignInfo(this);
                LogUtils.i("m3839", "sha1 = " + sha1);
                intent.putExtra("sign_info", EncryptHelper.md5(EncryptHelper.b64Decode("anJLek1HRkpEMjdt") + sha1));
                intent.putExtra("user_info_sdk_quest", "login_from_paysdk");
                // This is true when the user retries from the failed-login button, and false on
                // the automatic request from the fallback callbacks.
                intent.putExtra("need_auto_intent_login", needIntentLogin);
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                // Any failure to start the other app, such as a missing activity, leaves the
                // screen open with an install tip.
                LogUtils.e("HykbCheckActivity","getUserInfoFromHykbApp e = "+e.getMessage());
                flowController.setBottomTip("请安装最新版好游快爆APP");
            }
        }
    }


    public final void submitOrder(String userId, String userType, String userToken,String timeStamp) {
        // Stage 3 is set before the network check, so that when offline the receiver resubmits
        // once connectivity changes.
        state = 3;
        if (!NetworkUtils.isConnected(this)) {
            flowController.setBottomTip("请检测网络");
            return;
        }
        // Clears any earlier error tip before the request is sent.
        flowController.setBottomTip("");

        try{
            String rsaEncode = AppUtils.getSignInfo(this);
            // requestPaid receives the game id, the login credentials, this signature info and the
            // timestamp.
            orderManager.requestPaid
                    (PaidSession.getGameId(),userId, userType, userToken,rsaEncode,timeStamp);
        } catch (Exception e) {
            // Crypto setup errors and JSON errors get a generic tip asking the user to re-enter.
            // Any other exception shows its own message, which may be null.
            if(e instanceof NoSuchAlgorithmException ||
                    e instanceof InvalidKeySpecException ||
                    e instanceof NoSuchPaddingException ||
                    e instanceof InvalidKeyException ||
                    e instanceof JSONException){
                flowController.setBottomTip("未知异常，请退出重新进入");
            }else {
                flowController.setBottomTip(e.getMessage());
            }

        }
    }

    /**
     * 网络监听广播，监听通知栏下拉和HOME键
     */
    public class NetworkAndHomeChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Resubmits with the stored credentials only when the last stage reached was order
            // submission (stage 3).
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Network changed while submitting the order: submit again
                if (getState(HykbCheckActivity.this)  != HykbCheckActivity.INITIAL_INDEX &&
                        getState(HykbCheckActivity.this) == 3) {
                    verifyOrderFor(HykbCheckActivity.this, getUserId(HykbCheckActivity.this), getUserType(HykbCheckActivity.this),
                            getUserToken(HykbCheckActivity.this),getTimeStamp(HykbCheckActivity.this));
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                // Closing system dialogs (home key or notification shade) ends the check like the
                // back key: processes are killed, the screen finishes and the host gets 20001.
                AppUtils.killAllProcess(PaidSession.getActivity());
                finish();
                onIllegalClose(HykbCheckActivity.this);
            }
        }
    }

    /** 处理服务器响应逻辑 */
    public final void handleServerResponse(ServerResponse response) {
        // Code 100 means verified and 103 means not purchased; 1001 and 2002 go to the host as
        // rejections, and 5001 asks for a new login. Any other code changes nothing.
        if ("100".equals(response.code)) {
            // 校验成功
            flowController.hideUserLayout();
            // Success counts only if the verified user is the one logged in here; an empty or
            // different id shows the failure state instead.
            if(!TextUtils.isEmpty(this.userId) && this.userId.equals(response.getUserId())){
                flowController.setFlowState(1,
                        new CheckPageView.AnimationFinishCallback() {
                            @Override
                            public void onFinish() {
                                onPaymentSuccess(HykbCheckActivity.this, response.gameId);
                                String checkType = response.checkType;
                                // A checkType of 0 also starts the session manager's user check
                                // after entry is allowed.
                                if("0".equals(checkType)){
                                    PaidSessionManager.getInstance().startUserCheck();
                                }
                            }
                        });
            }else {
                flowController.setFlowState(2,null);
            }
            return;
        }
        String code = response.code;
        if ("103".equals(code)) {
            // 未购买
            flowController.setFlowState(2,null);
            flowController.setBottomTip("");
            // The last-user record is written only by onPaymentSuccess, so it stays empty until
            // some user has passed on this device.
            String userStateLast=PreferencesUtils.getUserStateLast(this.getApplicationContext());
            if(TextUtils.isEmpty(userStateLast)){
                flowController.showCurrentUser(userAvatar,userNick,userId);
                flowController.showGotoPurchase();
                flowController.setBottomTip("");
                flowController.showExchangeOrPurchase();
            }else{
                // The part before the first | is taken as the last user's id and compared with
                // SharedDataUtil.getUserId().
                String[] strings=userStateLast.split("\\|");
                if(strings != null && strings.length > 0){
                    String userid=strings[0];
                    // For the same user, only the purchase options are shown. For a different
                    // user, both accounts are displayed and the bottom buttons are hidden.
                    if(userid.equals(SharedDataUtil.getUserId())){
                        flowController.showGotoPurchase();
                        flowController.showExchangeOrPurchase();
                    }else{
                        flowController.showCurrentUser(userAvatar,userNick,userId);
                        flowController.showLastUser(PreferencesUtils.getUserAvatarLast(this.getApplicationContext()),
                                PreferencesUtils.getUserNickLast(this.getApplicationContext()),userid);
                        flowController.hideBottomButtons();
                    }
                }
            }

        } else if ("1001".equals(code)) {
            // 时间戳过期
            handleCheckFailure(Integer.parseInt("1001"),"时间戳过期");

        } else if ("2002".equals(code)) {
            // 签名错误
            handleCheckFailure(Integer.parseInt("2002"),"签名错误");
        } else if("5001".equals(code)){
            //登录过期
            flowController.setFlowState(0,null);
            // Flow state 0 with this tip asks the user to log in again in the other app; no
            // rejection is sent to the host.
            flowController.setBottomTip("登录过期，请到快爆重新登录");
        }
    }

    // Handle paid verification failure
    public final void handleCheckFailure(int errorCode, String message) {
        LogUtils.i("HykbCheckActivity","onCheckPurchaseFailure code = "+errorCode+",msg = "+message);
        // Codes -4000 and -4001 are treated as network errors, and the screen stays open with a
        // tip. Every other code, including 1001 and 2002 from handleServerResponse, ends the check
        // through onReject.
        if (errorCode == -4001 ||
                errorCode == -4000) {
            flowController.setBottomTip("网络异常，请检查网络权限是否开启");
            flowController.setFlowState(2,null);
        } else {
            PaidSession.checkListener.onReject(errorCode, message);
        }
    }

    /**
     * These static accessors let the inner receiver and the callback classes read the activity's
     * stage and credentials.
     */
    public static int getState(HykbCheckActivity activity) {
        return activity.state;
    }

    public static String getUserId(HykbCheckActivity activity) {
        return activity.userId;
    }

    public static String getUserType(HykbCheckActivity activity) {
        return activity.userType;
    }

    public static String getUserToken(HykbCheckActivity activity) {
        return activity.userToken;
    }

    public static String getTimeStamp(HykbCheckActivity activity) {
        return activity.timeStamp;
    }

    public static void onIllegalClose(HykbCheckActivity activity) {
        // Only notifies the host; the callers close the screen and kill the processes themselves.
        PaidSession.checkListener.onReject(20001, "illegal close check");
    }

    public static void startVerify(HykbCheckActivity activity) {
        // Entry to the staged check: it resets the stage to 0 and, when online, plays the success
        // animation and then moves on to checkHykbVersion through VersionCheckCallback. When
        // offline it shows the failure state.
        activity.state = 0;
        //开始校验
        if (NetworkUtils.isConnected(activity)) {
            activity.flowController.setFlowState
                    (1,new VersionCheckCallback(activity));
        } else {
            activity.flowController.setFlowState(2,null);
        }
    }

    public static void checkHykbVersion(HykbCheckActivity activity) {
        // Stage 1. An empty version name means the other app is not installed, which shows the
        // failure state.
        activity.state = 1;
        //检测快爆登录版本
        if (!TextUtils.isEmpty(AppUtils.getHykbVersionName(activity))) {
            // Paid type 1 uses a different minimum-version check. Both paths end in
            // requestUserInfo(false) once the animation finishes.
            if(PreferencesUtils.getPaidType(activity) == 1){
                if(!AppUtils.checkHykbPopcornVersionCode(activity)){
                    activity.flowController.setFlowState(2,null);
                    activity.flowController.setBottomTip("当前快爆版本过低，请安装最新版");
                } else {
                    activity.flowController.setFlowState
                            (1,new LoginFallbackCallback(activity));
                }
            } else {
                if (!AppUtils.checkHykbVersionCode(activity)) {
                    activity.flowController.setFlowState(2,null);
                    activity.flowController.setBottomTip("当前快爆版本过低，请安装最新版");
                } else {
                    activity.flowController.setFlowState(1,
                            new SwitchFallbackCallback(activity));
                }
            }
        } else {
            activity.flowController.setFlowState(2,null);
        }
    }

    public static void onPaymentSuccess(HykbCheckActivity activity,String gameId) {
        // Publishes the user to the session and lets the host in before finishing, then hands the
        // game id to CommonMananger and to PaidSessionManager.startAnti.
        PaidSession.setUser(new HykbPaidUser(activity.userId,
                activity. userAvatar, activity.userNick,
                activity.userType,
                activity.userToken));
        PaidSession.getCheckListener().onAllowEnter();
        activity. finish();
        CommonMananger.getInstance().setHykbGameId(gameId);
        PaidSessionManager.getInstance().startAnti(PaidSession.getActivity(),gameId);
        // Copies the current credentials, nick and avatar into the last-user slots that the code
        // 103 branch compares against.
        PreferencesUtils.saveUserStateLast(activity.getApplicationContext(),
                EncryptHelper.b64Encode(activity.userId+"|"+activity.userType+"|"+activity.userToken));
        PreferencesUtils.saveUserNickLast(activity.getApplicationContext(),
                PreferencesUtils.getUserNick(activity.getApplicationContext()));
        PreferencesUtils.saveUserAvatarLast(activity.getApplicationContext(),
                PreferencesUtils.getUserAvatar(activity.getApplicationContext()));
    }

    public static void verifyOrderFor(HykbCheckActivity activity,String userID,String userType ,String token,String timeStamp) {
        // Used by the network receiver to resubmit the order with the stored credentials.
        activity.submitOrder(userID,userType,token,timeStamp);
    }

    @Override
    public final int getPortraitLayout() {
        return PaidResources.layout.hykb_activity_check_port;
    }

    @Override
    public final int getLandscapeLayout() {
        return PaidResources.layout.hykb_activity_check_land;
    }

    @Override
    public final Resources getResources() {
        // Pins the font scale to 1.0 so the system font-size setting cannot resize this screen's
        // text. For example, density 3.0 with font scale 1.3 gives a config at 1.0 and
        // scaledDensity 3.0 x 1.0 = 3.0.
        float fontScalc = 1.0f;
        Resources res = super.getResources();
        Configuration config= res.getConfiguration();
        DisplayMetrics appDM = res.getDisplayMetrics();
        if (config.fontScale != fontScalc) {
            config.fontScale = fontScalc;
            // The configuration from res is changed and a new context built from it; the resources
            // of that context are returned instead.
            Context appContext = createConfigurationContext(config);
            res = appContext.getResources();
            appDM.scaledDensity = appDM.density * config.fontScale;
        }
        return res;
    }


    @Override
    public final void showNetworkBadDialog(ErrorBean error) {

    }
}

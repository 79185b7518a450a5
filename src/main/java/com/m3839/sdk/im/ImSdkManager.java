package com.m3839.sdk.im;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.im.bean.HykbIMUserInfo;
import com.m3839.sdk.im.listener.HykbIMCallback;
import com.m3839.sdk.im.listener.HykbIMValueListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * im入口统一管理类
 */
public final class ImSdkManager implements IBaseView2, ImView {
    /**
     * 线程管理类
     */
    public ImTaskRunner taskRunner;

    /**
     * 初始化回调
     */
    public ImInitListener initCallback;

    /**
     * presenter
     */
    public ImLoginPresenter presenter;

    /**
     * 当前已登录的用户id
     */
    public String userId;
    /**
     * 当前已登录的用户Sig
     */
    public String userSig;
    /**
     * 登录后获取用户信息的回调
     */
    public HykbIMValueListener<HykbIMUserInfo> userInfoListener;


    public ImSdkManager() {
        // The runner is created before the presenter and both receive this, so the instance is
        // still under construction while they are built.
        taskRunner = new ImTaskRunner(this);
        presenter = new ImLoginPresenter(this);
    }

    public static final class SingletonHolder {

        /**
         * Holder-class idiom: the JVM initialises this field lazily and only once, on the first
         * getInstance call.
         */
        public static final ImSdkManager instance = new ImSdkManager();
    }

    public static ImSdkManager getInstance() {
        return SingletonHolder.instance;

    }

    /**
     * 开始各种初始化操作
     */
    public final void startInit(InitCallback initListener) {
        initCallback = initListener;
        // Init runs on the runner's executor rather than the calling thread, so the callback may
        // fire on a worker thread.
        taskRunner.executor.execute(new InitTask(taskRunner));
    }


    /**
     * 使用v2接口,初始化sdk
     */
    public final void initSdk(ImInitParams params) {
        // A null params returns silently, and initCallback is never notified in that case.
        if (params == null) {
            return;
        }
        final int sdkAppId = params.appId;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(3);
        config.setLogListener(new ImLogListener());
        // The appId is read from params and the context from CommonMananger, so that context has
        // to be set up before init runs.
        boolean result = V2TIMManager.getInstance().initSDK(CommonMananger.getInstance().getContext(), sdkAppId, config);
        if (result) {
            //初始化成功
            if (initCallback != null) {
                ((InitCallback) initCallback).onSuccess();
            }
        } else {
            //初始化失败
            if (initCallback != null) {
                ((InitCallback) initCallback).onFailed(-1, "init failed");
            }
        }


    }

    /**
     * 使用v2接口, 登录IM
     */
    public final void loginWithConfig(LoginConfig config) {
        if (config == null) {
            return;
        }
        // userSig is always overwritten, even with null, while userId is only replaced when the
        // new one is non-empty, so an earlier id can be paired with a new sig.
        userSig = config.userSig;
        if (!TextUtils.isEmpty(config.getUserId())) {
            userId = config.getUserId();
        }
        String loginUserId = userId;
        String loginUserSig = userSig;
        TimUserManager userManager = TimUserManager.SingletonHolder.instance;
        // 同一用户已登录时直接获取用户信息
        if (userManager.getUserFullInfo() != null && TextUtils.equals(loginUserId, V2TIMManager.getInstance().getLoginUser())
                && !TextUtils.isEmpty(loginUserId)) {
            userManager.getUserInfo(loginUserId, userInfoListener);
            return;
        }
        // The id is passed to the login callback so that later handling works with the id used
        // here, even if the userId field changes meanwhile.
        V2TIMManager.getInstance().login(loginUserId, loginUserSig, new ImLoginCallback(this, loginUserId));
    }

    /**
     * 登出IM，成功后清空当前用户信息
     */
    public final void logout2(HykbIMCallback imCallback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Local state is cleared only after a successful logout; on error the id, sig and
                // cached info are all kept.
                userId = null;
                userSig = null;
                TimUserManager.SingletonHolder.instance.setUserFullInfo(null);
                if (imCallback != null) {
                    imCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (imCallback != null) {
                    imCallback.onError(code, desc);
                }
            }

        });
    }

    /**
     * 反初始化sdk
     */
    public static void unInitSdk() {
        V2TIMManager.getInstance().unInitSDK();
    }

    public final String getUserId() {
        return userId;
    }

    @Override
    public boolean isFinishing() {
        return false;
    }

    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {

    }
}

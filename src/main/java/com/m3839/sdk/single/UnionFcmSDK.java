package com.m3839.sdk.single;

import android.app.Activity;

/**
 * UnionFCM SDK 入口类
 *
 * <p> 通过 {@link #init(Activity, UnionFcmParam, UnionV2FcmListener)} 启动 SDK 流程。
 *
 */
public class UnionFcmSDK {
    /**
     * 获取当前登录用户。
     *
     * <p> 如果尚未完成登录或未登录状态，返回 {@code null}。
     *
     * @return 当前用户信息
     */
    public static UnionFcmUser getUser() {
        // Returns null when the login SDK has no user yet.
        return FcmSdkImpl.SingletonHolder.instance.getUser();
    }

    /**
     * 初始化入口。
     *
     * @param activity 游戏主 Activity
     * @param param 初始化参数
     * @param callback 初始化结果回调
     */
    public static void init(
            final Activity activity,
            UnionFcmParam param,
            final UnionV2FcmListener callback
    ) {

        // A null param is replaced with the builder's defaults, so init never passes null on to
        // FcmSdkImpl.
        if(param == null){
            param = new UnionFcmParam.Builder().build();
        }

        // Calls within 800 ms of the previous call are dropped without any callback.
        if (RapidClickGuard.isRapidClick()) {
            return;
        }

        FcmSdkImpl.SingletonHolder.instance.init(activity, param, new UnionFcmListener() {
            @Override
            public void onFcm(int code, String msg) {
                // Code 100 is the success code from FcmSdkImpl; the user is read at that moment
                // and may still be null.
                if (code == 100) {
                    UnionFcmUser user = UnionFcmSDK.getUser();
                    if(callback != null) callback.onSucceed(user);
                } else {
                    if (callback != null){
                       callback.onFailed(code,msg);
                    }
                }
            }
        });
    }

    /**
     * 初始化防沉迷 SDK。
     *
     * @param activity 当前 Activity
     * @param param    初始化参数
     * @param listener 初始化结果回调
     */
    @Deprecated
    public static void initSDK(
            Activity activity,
            UnionFcmParam param,
            UnionFcmListener listener
    ) {

        // This entry point has no throttling, unlike init.
        if(param == null){
            param = new UnionFcmParam.Builder().build();
        }

        FcmSdkImpl.SingletonHolder.instance.init(activity,param,listener);
    }

    /**
     * 释放 SDK 资源。
     */
    public static void releaseSDK() {
        FcmSdkImpl.SingletonHolder.instance.releaseSdk();
    }

    /**
     * 设置调试模式。
     *
     * @param isDebug 是否开启调试
     */
    public static void setDebug(boolean isDebug) {
        FcmSdkImpl.SingletonHolder.instance.setDebug(isDebug);
    }

}

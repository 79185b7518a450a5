/*
 * Static entry points a game calls for DLC: init, purchase, single and bulk status queries,
 * exchange by sku, exchange by redemption code, and release. Each entry point records the
 * application context in CommonMananger, returns silently when the listener is null, and otherwise
 * delegates to the DlcManager singleton, wrapping the public listener in the manager's callback
 * type. purchase, query, queryAll and both exchange methods first reject the call with a
 * not-initialized error, then with a not-logged-in error. So init must have succeeded and
 * HykbLogin must have a user before those requests reach the manager.
 */
package com.m3839.sdk.dlc;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeCodeListener;
import com.m3839.sdk.dlc.listener.HykbDLCExchangeListener;
import com.m3839.sdk.dlc.listener.HykbDLCInitListener;
import com.m3839.sdk.dlc.listener.HykbDLCPurchaseListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryAllListener;
import com.m3839.sdk.dlc.listener.HykbDLCQueryListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.pay.HykbPay;
import com.m3839.sdk.pay.bean.HykbPayInfo;

/**
 * 数字内容销售（DLC,Digital Contents Sales）
 */
public class HykbDLC {
    private static String TAG = "HykbDLC";

    /**
     * 作用：获取商品的的所有信息。
     */
    public static void init(final Activity activity
            , String appId, String appSource, final HykbDLCInitListener listener) {
        // The context is stored before the listener check, so even a call with a null listener
        // updates it. The response listeners later read this context for their server-exception
        // message.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        // With no listener, nothing is started and nothing is reported.
        if (listener == null) {
            return;
        }
        DlcManager manager = DlcManager.getInstance();
        // init has no initialized or login check, so calling it again starts a new load and
        // replaces the stored init callback.
        manager.init(activity, appId, appSource, new DlcInitCallback() {
            @Override
            public void onSucceed(HykbDLCInitData data) {
                if (listener != null) {
                    listener.onSucceed(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 作用：通过DLC购买到对应的商品
     */
    public static void purchase(Activity activity
            , int skuId, String gameExts, HykbDLCPurchaseListener listener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        if (listener == null) {
            return;
        }
        DlcManager manager = DlcManager.getInstance();
        // Checks run in this order: not initialized, then not logged in, then empty gameExts. Only
        // the first failing check is reported, always with a null pay info.
        if (!manager.isInitialized()) {
            BaseBean errorBean = CommonRespCodeBean.errorInitNot();
            listener.onFailed(null, errorBean.getCode(), errorBean.getMsg());
            return;
        }
        if (HykbLogin.getUser() == null) {
            BaseBean errorBean = CommonRespCodeBean.errorNotLogin();
            listener.onFailed(null, errorBean.getCode(), errorBean.getMsg());
            return;
        }
        // TextUtils.isEmpty treats both null and the empty string as missing. gameExts later
        // becomes the payment's goodsName.
        if (TextUtils.isEmpty(gameExts)) {
            BaseBean errorBean = CommonRespCodeBean.errorPayParamGood();
            listener.onFailed(null, errorBean.getCode(), errorBean.getMsg());
            return;
        }
        // An unknown skuId is rejected inside DlcManager.purchase after these checks, with a
        // parameter error.
        manager.purchase(activity, skuId, gameExts, new DlcPurchaseCallback() {
            @Override
            public void onSucceed(HykbPayInfo hykbPayInfo) {
                if (listener != null) {
                    listener.onSucceed(hykbPayInfo);
                }
            }

            @Override
            public void onFailed(HykbPayInfo hykbPayInfo, int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(hykbPayInfo, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 作用：查询一个商品的使用状态
     */
    public static void query(Activity activity
            , int skuId, HykbDLCQueryListener listener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        if (listener == null) {
            return;
        }
        DlcManager manager = DlcManager.getInstance();
        // These are the same init and login checks as purchase, but the failures carry no pay
        // info.
        if (!manager.isInitialized()) {
            BaseBean errorBean = CommonRespCodeBean.errorInitNot();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        if (HykbLogin.getUser() == null) {
            BaseBean errorBean = CommonRespCodeBean.errorNotLogin();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        manager.query(activity, skuId, new DlcQueryCallback() {
            @Override
            public void onSucceed(int isOpen) {
                if (listener != null) {
                    listener.onSucceed(isOpen);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 作用：查询所有商品的使用状态
     */
    public static void queryAll(Activity activity
            , HykbDLCQueryAllListener listener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        if (listener == null) {
            return;
        }
        DlcManager manager = DlcManager.getInstance();
        // If the manager is not initialized, the listener gets the not-initialized error and no
        // request is made.
        if (!manager.isInitialized()) {
            BaseBean errorBean = CommonRespCodeBean.errorInitNot();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        if (HykbLogin.getUser() == null) {
            BaseBean errorBean = CommonRespCodeBean.errorNotLogin();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        // On success the listener receives the whole HykbDLCSkuStatusData object that came back
        // through DlcManager.
        manager.queryAll(activity, new DlcQueryAllCallback() {
            @Override
            public void onSucceed(HykbDLCSkuStatusData data) {
                if (listener != null) {
                    listener.onSucceed(data);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 作用：激活商品的权益
     */
    public static void exchange(Activity activity
            , int skuId, String gameExts, HykbDLCExchangeListener listener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        if (listener == null) {
            return;
        }
        // Unlike purchase, gameExts is passed on here without an emptiness check.
        DlcManager manager = DlcManager.getInstance();
        if (!manager.isInitialized()) {
            BaseBean errorBean = CommonRespCodeBean.errorInitNot();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        if (HykbLogin.getUser() == null) {
            BaseBean errorBean = CommonRespCodeBean.errorNotLogin();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        manager.exchange(activity, skuId, gameExts, new DlcExchangeCallback() {
            @Override
            public void onSucceed(int skuId) {
                if (listener != null) {
                    listener.onSucceed(skuId);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 作用：使用兑换码领取商品
     */
    public static void exchange(Activity activity
            , String code, HykbDLCExchangeCodeListener listener) {
        // This overload is chosen by the String code argument, and the code goes on to the manager
        // without any check of its own.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        if (listener == null) {
            return;
        }
        DlcManager manager = DlcManager.getInstance();
        if (!manager.isInitialized()) {
            BaseBean errorBean = CommonRespCodeBean.errorInitNot();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        if (HykbLogin.getUser() == null) {
            BaseBean errorBean = CommonRespCodeBean.errorNotLogin();
            listener.onFailed(errorBean.getCode(), errorBean.getMsg());
            return;
        }
        // The public listener type is reused as the inner callback; the decrypted status is the
        // count, handed on after the skuId.
        manager.exchangeCode(activity, code, new HykbDLCExchangeCodeListener() {
            @Override
            public void onSucceed(int status, int skuId) {
                if (listener != null) {
                    listener.onSucceed(skuId, status);
                }
            }

            @Override
            public void onFailed(int code, String desc) {
                if (listener != null) {
                    listener.onFailed(code, desc);
                }
            }
        });
    }

    /**
     * 销毁DLC，并释放支付SDK
     */
    public static void releaseSDK() {
        // The payment SDK is released first. Then the DLC manager drops its Activity and callbacks
        // and clears the initialized flag.
        HykbPay.releaseSDK();
        DlcManager.getInstance().release();
    }
}

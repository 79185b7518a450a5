/*
 * Public entry point for game payments. Each pay overload stores the application context, copies
 * the caller's HykbPayInfo into a PayInfo and hands it to the PayManager singleton, then turns
 * PayCallback results into the caller's listener type. The callbacks pass back the original
 * HykbPayInfo, not the copy. releaseSDK clears the manager's paying lock, activity and callback,
 * and the two report methods forward to PayApiHelper.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.pay.bean.HykbPayInfo;
import com.m3839.sdk.pay.listener.HykbPayListener;
import com.m3839.sdk.pay.listener.HykbV2PayListener;

public class HykbPay {
    private static String TAG = "HykbPay";


    @Deprecated
    public static void pay(final Activity activity, HykbPayInfo payInfo, final HykbPayListener hykbPayListener) {
        // The shared manager is given the application context, not the activity.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        LogUtils.i(TAG, "pay");
        PayInfo info = new PayInfo(payInfo.goodsName, payInfo.money, payInfo.server, payInfo.cpOrderId, payInfo.ext);

        // startPay can return without any callback: a missing hykb_pay.ini shows a toast, and a
        // call made while a payment runs is dropped, so the listener is never called for it.
        PayManager.getInstance().startPay(activity, info, new PayCallback() {
            @Override
            public void onPaySuccess(int code, String msg) {
                LogUtils.i(TAG, "onPaySuccessListener:" + code + ",msg:" + msg);
                if (hykbPayListener != null) {
                    // Success and failure both reach onPayResult, and only the code tells them
                    // apart; 9000 and 2160 arrive here as success.
                    hykbPayListener.onPayResult(code, msg, payInfo);
                }

            }

            @Override
            public void onPayFailure(CommonRespCodeBean respCodeBean) {
                LogUtils.i(TAG, "onPayFailureListener:" + respCodeBean.getCode());
                if (hykbPayListener != null) {
                    hykbPayListener.onPayResult(respCodeBean.getCode(), respCodeBean.getMsg(), payInfo);
                }
            }
        });
    }


    public static void pay(final Activity activity, HykbPayInfo payInfo, final HykbV2PayListener payListener) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        LogUtils.i(TAG, "pay");
        PayInfo info = new PayInfo(payInfo.goodsName, payInfo.money, payInfo.server, payInfo.cpOrderId, payInfo.ext);

        PayManager.getInstance().startPay(activity, info, new PayCallback() {
            @Override
            public void onPaySuccess(int code, String msg) {
                LogUtils.i(TAG, "onPaySuccessListener:" + code + ",msg:" + msg);
                if (payListener != null) {
                    // The success code and message are dropped, and onSucceed gets only the order
                    // info.
                    payListener.onSucceed(payInfo);
                }

            }

            @Override
            public void onPayFailure(CommonRespCodeBean respCodeBean) {
                LogUtils.i(TAG, "onPayFailureListener:" + respCodeBean.getCode());
                if (payListener != null) {
                    payListener.onFailed(payInfo, respCodeBean.getCode(), respCodeBean.getMsg());
                }
            }
        });
    }


    public static void releaseSDK() {
        PayManager.getInstance().release();

    }

    public static void reportNotifyGoods(String cpOrderId, String money, String goodsName) {
        PayApiHelper.reportNotifyGoods(cpOrderId, money, goodsName);
    }

    public static void unityCallBackReport(String ext) {
        PayApiHelper.reportUnityCallback(ext);
    }
}

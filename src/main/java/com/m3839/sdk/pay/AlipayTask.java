/*
 * Runs one Alipay app payment and maps its result status to a success flag and a Chinese message
 * for the pay callback. It is meant to run off the main thread, since payV2 waits for the payment
 * to end, and the callback is invoked on that same worker thread.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public final class AlipayTask implements Runnable {
    public final Activity activity;
    public final PaySubmitData payRequest;
    public final DialogPresenterImpl.PayCompletionCallback callback;

    public AlipayTask(Activity activity, PaySubmitData payRequest, DialogPresenterImpl.PayCompletionCallback callback) {
        this.activity = activity;
        this.payRequest = payRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PayTask alipay = new PayTask(this.activity);
        // The true argument asks Alipay to show its loading UI while the payment starts.
        Map<String, String> result = alipay.payV2(payRequest.payParams.alipayParams, true);

        Log.i("msp", result.toString());

        AlipayResultParser resultParser = new AlipayResultParser(result);
        // 获取返回的状态码
        String resultStatus = resultParser.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功
        boolean isPaySuccess = TextUtils.equals(resultStatus, "9000");

        String message = "";
        // A status not listed leaves the message empty. Only 9000 counts as success, so 8000
        // (result still being confirmed) is reported as not successful.
        switch (resultStatus) {
            case "9000":
                message = "支付成功";
                break;
            case "8000":
                message = "支付结果确认中";
                break;
            case "6001":
                message = "取消支付操作";
                break;
            case "4000":
                message = "系统异常";
                break;
            case "4001":
                message = "数据格式不正确";
                break;
            default:
                break;
        }

        this.callback.onResult(isPaySuccess, resultStatus, message);
    }
}

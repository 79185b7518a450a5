/*
 * Starts a QQ Wallet payment from the server's submit data. It first checks that the installed QQ
 * supports pay_v2, then opens the transparent PayTempActivity. It copies the pay parameters into a
 * PayApiV2 request and executes it when checkParams passes. After a launch it only schedules a
 * pending 9001 report 1000 ms later, so no payment outcome is read here. An unsupported QQ or
 * incomplete parameters report their failure codes at once.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.pay.platform.PayTempActivity;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApiV2;

public final class QqWalletLauncher implements PayChannelLauncher {

    @Override
    public void launch(Activity activity, PaySubmitData response,
                              DialogPresenterImpl.PayCompletionCallback orderActionCallback) {
        // 创建IOpenApi实例
        IOpenApi api = OpenApiFactory.getInstance(activity, response.payParams.appId);
        if (!api.isMobileQQSupportApi("pay_v2")) {
            orderActionCallback.onResult(false,
                    String.valueOf(Constant.HYKB_CODE_NOT_SUPPORT_QQ_WALLET),
                    "QQ版本低，请升级QQ后重试");
            return;
        }
        // 透明页
        PayTempActivity.start(activity, "");
        PayApiV2 payApi = new PayApiV2();
        payApi.partnerId = response.payParams.partnerId;
        payApi.prepayId = response.payParams.prepayId; // 预支付订单
        payApi.nonceStr = response.payParams.nonceStr;// 随机串
        // timeStamp is turned into a string by concatenation, since PayApiV2 takes a string.
        payApi.timeStamp = response.payParams.timeStamp + ""; // 时间戳
        payApi.packageValue = response.payParams.packageValue;
        payApi.sign = response.payParams.sign;
        payApi.extData = response.payParams.extData;
        payApi.transaction = response.payParams.transaction;
        payApi.appId = response.payParams.appId;
        payApi.qqSign = response.payParams.qqSign;
        payApi.qqSignType = response.payParams.qqSignType;
        payApi.packageName = response.payParams.packageName;
        payApi.callbackScheme = response.payParams.qqWalletTag;
        if (payApi.checkParams()) {
            api.execApi(payApi);
            // 发送通知
            HandlerUtils.runPostDelayed(new PendingNotifyTask(orderActionCallback), 1000);
        } else {
            orderActionCallback.onResult(false,
                    String.valueOf(Constant.HYKB_CODE_QQ_WALLET_PARAM_ERROR),
                    "qq钱包参数不完整");
        }

    }

}

/*
 * Stand-in for the QQ wallet open SDK (com.tencent.mobileqq.openpay; no QQ app is here), written
 * from its callers. An api is bound to the app's QQ app id. execApi hands a pay_v2 request to "QQ":
 * QQ must be installed (package com.tencent.mobileqq), and QQ answers by opening the app's callback
 * scheme ("qwallet" + app id) with its answer, which handleIntent reads back. Nobody can pay here,
 * so QQ answers -1 (the user cancelled: unpaid); only a test's own call to answerNext sets the answer
 * of the next request. See README, "Stand-ins".
 */
package com.tencent.mobileqq.openpay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayApiV2;
import com.tencent.mobileqq.openpay.data.pay.PayResponseV2;

public final class OpenApiFactory {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static Integer nextCode;

    private OpenApiFactory() {
    }

    /** A test's own call: QQ answers the next request with this retCode (0 paid). */
    public static synchronized void answerNext(int retCode) {
        nextCode = retCode;
    }

    private static synchronized int takeAnswer() {
        int code = nextCode == null ? -1 : nextCode;
        nextCode = null;
        return code;
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new Api(context, appId);
    }

    private static final class Api implements IOpenApi {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            return "pay_v2".equals(apiName);
        }

        @Override
        public boolean execApi(BaseApi api) {
            if (!(api instanceof PayApiV2) || !((PayApiV2) api).checkParams() || !isMobileQQSupportApi("pay_v2")) {
                return false;
            }
            PayApiV2 pay = (PayApiV2) api;
            int code = takeAnswer();
            Uri answer = new Uri.Builder().scheme(pay.callbackScheme).authority("pay")
                    .appendQueryParameter("apiName", "pay_v2")
                    .appendQueryParameter("apiMark", pay.nonceStr)
                    .appendQueryParameter("retCode", String.valueOf(code))
                    .appendQueryParameter("retMsg", code == 0 ? "支付成功" : code == -1 ? "用户取消" : "支付失败")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, answer);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            Uri data = intent == null ? null : intent.getData();
            if (data == null || !("qwallet" + appId).equals(data.getScheme()) || listener == null) {
                return false;
            }
            PayResponseV2 response = new PayResponseV2();
            response.apiName = data.getQueryParameter("apiName");
            response.apiMark = data.getQueryParameter("apiMark");
            response.retMsg = data.getQueryParameter("retMsg");
            try {
                response.retCode = Integer.parseInt(data.getQueryParameter("retCode"));
            } catch (NumberFormatException e) {
                response.retCode = -1;
            }
            listener.onOpenResponse(response);
            return true;
        }
    }
}

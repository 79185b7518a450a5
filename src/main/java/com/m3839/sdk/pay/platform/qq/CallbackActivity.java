package com.m3839.sdk.pay.platform.qq;

/**
 * Receives QQ wallet pay callbacks and finishes after each one.
 */
public class CallbackActivity extends android.app.Activity implements com.tencent.mobileqq.openpay.api.IOpenApiListener {
    public static final java.lang.String TAG = "CallbackActivity";
    public com.tencent.mobileqq.openpay.api.IOpenApi api;

    @Override // android.app.Activity
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        com.m3839.sdk.common.util.LogUtils.i(TAG, "devuser onCreate");
        // The API instance is keyed by the QQ app id from the last QQ wallet order, so that order must
        // be placed before this activity starts.
        com.tencent.mobileqq.openpay.api.IOpenApi openApi = com.tencent.mobileqq.openpay.api.OpenApiFactory.getInstance(this, com.m3839.sdk.pay.PayManager.getInstance().qqAppId);
        this.api = openApi;
        openApi.handleIntent(getIntent(), this);
    }

    @Override // android.app.Activity
    public final void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() pointing at the newest callback.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override // com.tencent.mobileqq.openpay.api.IOpenApiListener
    public final void onOpenResponse(com.tencent.mobileqq.openpay.data.base.BaseResponse baseResponse) {
        if (baseResponse == null) {
            com.m3839.sdk.common.util.LogUtils.i(TAG, "response == null");
        } else if (baseResponse instanceof com.tencent.mobileqq.openpay.data.pay.PayResponseV2) {
            com.tencent.mobileqq.openpay.data.pay.PayResponseV2 payResponseV2 = (com.tencent.mobileqq.openpay.data.pay.PayResponseV2) baseResponse;
            java.lang.String str = " apiName:" + payResponseV2.apiName + " isSucess:" + payResponseV2.isSuccess() + " retCode:" + payResponseV2.retCode + " retMsg:" + payResponseV2.retMsg + " apiMark:" + payResponseV2.apiMark;
            com.m3839.sdk.common.util.LogUtils.i(TAG, "message = " + str);
        }
        // Finishes for every response, including null or non-PayResponseV2 types, which are only
        // logged or ignored.
        finish();
    }
}

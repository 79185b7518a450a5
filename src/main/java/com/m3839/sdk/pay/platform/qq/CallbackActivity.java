/*
 * Receives the QQ wallet payment callback intent and passes it to the QQ open-pay API with this
 * activity as the listener. It logs the details of any PayResponseV2 and then finishes.
 */
package com.m3839.sdk.pay.platform.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.pay.PayManager;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponseV2;

public class CallbackActivity extends Activity implements IOpenApiListener {
    public static final String TAG = "CallbackActivity";
    public IOpenApi api;

    @Override // Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "devuser onCreate");
        // The API instance is keyed by the QQ app id from the last QQ wallet order, so that order must
        // be placed before this activity starts.
        this.api = OpenApiFactory.getInstance(this, PayManager.getInstance().qqAppId);
        this.api.handleIntent(getIntent(), this);
    }

    /**
     * When the activity is reused, setIntent keeps getIntent current, and the new intent goes
     * through the same API instance that onCreate created.
     */
    @Override // Activity
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    /**
     * Only logging happens here: a null response is logged and other non-PayResponseV2 types are
     * ignored. In every case the activity finishes, so no result is forwarded from this class.
     */
    @Override
    public final void onOpenResponse(BaseResponse response) {
        if (response == null) {
            LogUtils.i(TAG, "response == null");
        } else if (response instanceof PayResponseV2) {
            PayResponseV2 payResponse = (PayResponseV2) response;
            String message = " apiName:" + payResponse.apiName + " isSucess:" + payResponse.isSuccess() + " retCode:" + payResponse.retCode + " retMsg:" + payResponse.retMsg + " apiMark:" + payResponse.apiMark;
            LogUtils.i(TAG, "message = " + message);
        }
        finish();
    }
}

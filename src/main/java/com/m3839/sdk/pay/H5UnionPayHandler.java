/*
 * Opens AliPayH5UnionPayActivity with the order URL so the payment continues in a web page.
 */
package com.m3839.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.m3839.sdk.pay.platform.alipay.ui.AliPayH5UnionPayActivity;

public final class H5UnionPayHandler implements PayChannelLauncher {
    @Override
    public void launch(Activity activity, PaySubmitData payRequest, DialogPresenterImpl.PayCompletionCallback callback) {
        Intent intent = new Intent(activity, AliPayH5UnionPayActivity.class);
        intent.putExtra("key_url", payRequest.payParams.url);
        activity.startActivity(intent);
        // Reports status 9001 as not successful right after starting the page, without waiting for
        // it to finish.
        callback.onResult(
                false,
                "9001",
                "订单已提交，等待处理中"
        );
    }
}

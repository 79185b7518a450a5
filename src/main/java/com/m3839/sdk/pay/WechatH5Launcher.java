package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.pay.platform.PayTempActivity;

/**
 * Opens the WeChat H5 pay URL on the transparent page and reports pending at once.
 */
public final class WechatH5Launcher implements PayChannelLauncher {

    @Override
    public void launch(Activity activity, PaySubmitData response,
                              DialogPresenterImpl.PayCompletionCallback callback) {
        // Needs payParams.url, which parseOrder sets only for wechatH5 and alipayH5.
        PayTempActivity.start(activity, response.payParams.url);
        callback.onResult(false, "9001", "订单已提交，等待处理中");
    }
}

/*
 * Starts an Alipay app payment by running an AlipayTask on a new thread.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

public final class AlipayPayHandler implements PayChannelLauncher {
    @Override
    public void launch(Activity activity, PaySubmitData payRequest, DialogPresenterImpl.PayCompletionCallback callback) {
        AlipayTask runnable = new AlipayTask(
                activity,
                payRequest,
                callback
        );
        // payV2 blocks until the payment ends, so it runs off the calling thread.
        Thread payThread = new Thread(runnable);
        payThread.start();
    }
}

/*
 * Deferred task that reports an order as submitted but not confirmed: it calls the callback with
 * false, code 9001 and a pending message.
 */
package com.m3839.sdk.pay;

public final class PendingNotifyTask implements Runnable {
    public final DialogPresenterImpl.PayCompletionCallback callback;

    public PendingNotifyTask(DialogPresenterImpl.PayCompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(false, "9001", "订单已提交，等待处理中");
    }
}

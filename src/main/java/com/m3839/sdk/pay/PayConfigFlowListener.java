package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.flow.IFlowFinishListener;

/**
 * 支付配置加载结果监听器
 */
public final class PayConfigFlowListener implements IFlowFinishListener<PayConfig> {

    public final PayManager manager;

    public PayConfigFlowListener(PayManager manager) {
        this.manager = manager;
    }

    /**
     * Exactly one path runs: the order task on success, or unlock and failure callback otherwise.
     */
    @Override
    public void onFlowFinish(PayConfig config, int code, String msg) {
        // A non-null config means it loaded. A copy is stored on the manager, and the payment
        // step then reads it.
        if (config != null) {
            manager.payConfig = config.copy();

            PayManager.startOrderTask(manager);
            return;
        }
        // On failure the lock is released before the callback, so the callback may start a new
        // payment.
        manager.resetPaying();
        // With no callback set, the failure is dropped after the lock is released.
        if (manager.callback != null) {
            manager.callback.onPayFailure(new CommonRespCodeBean(code, msg));
        }
    }
}

package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.flow.IFlowFinishListener;

/**
 * 生成订单监听器
 */
public final class OrderFlowListener implements IFlowFinishListener<PayConfig> {

    public final PayManager manager;

    public OrderFlowListener(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFlowFinish(PayConfig orderResult, int code, String msg) {
        // A non-null result means the order was created. A copy is stored on the manager, and the
        // payment step then reads it.
        if (orderResult != null) {
            manager. orderResult = orderResult.copy();

            PayManager.startOrderTask(manager);
            return;
        }
        // On failure the lock is released before the callback, so the callback may start a new
        // payment.
        manager.resetPaying();
        if (PayManager.getCallback(manager) != null) {
            PayManager.getCallback(manager).onPayFailure(new CommonRespCodeBean(code, msg));
        }
    }
}

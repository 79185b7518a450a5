/*
 * Turns a parsed pay-config response into calls on the host flow. Both paths first check whether
 * the host activity is finishing and, if it is, report -101 instead, so nothing is shown on a
 * closing activity. Code 1000 delivers the config, and 2003 goes to the host's showMessage.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.ToastUtil;

public final class PayConfigCallback implements OnRequestListener {

    public final PayConfigPresenter controller;

    public PayConfigCallback(PayConfigPresenter controller) {
        this.controller = controller;
    }


    @Override
    public void loadFailure(int eCode, String eMsg) {
        // 检查 Activity 是否在销毁状态
        if (controller.getHost().isFinishing()) {
            ((PayConfigFlow) controller.getHost()).onConfigError(-101, "activity is finishing");
            return;
        }
        // 如果失败，调用 view 显示加载错误
        ((PayConfigFlow) controller.getHost()).onConfigError(eCode, eMsg);
    }

    @Override
    public void loadSuccess(Object obj) {
        PayConfigResponse response = (PayConfigResponse) obj;
        // 检查 Activity 是否在销毁状态
        if (controller.getHost().isFinishing()) {
            ((PayConfigFlow) controller.getHost()).onConfigError(-101, "activity is finishing");
            return;
        }

        switch (response.getCode()) {
            case 1000:
                PayConfig config = response.getData();
                ((PayConfigFlow) controller.getHost()).onConfigLoaded(config);
                break;
            case 2003:
                controller.getHost().showMessage(response.getMsg());
                break;
            case 2191:
            case 2102:// 维护期间
                ToastUtil.showToast(response.getMsg());
            // There is no break after the toast, so codes 2191 and 2102 also end the flow with an
            // error, the same as any other code.
            default:
                ((PayConfigFlow) controller.getHost()).onConfigError(response.getCode(), response.getMsg());
                break;
        }
    }
}

/*
 * First stage of a payment: fetches the pay configuration and hands it, or a failure, to the
 * flow-finish listener. start sends the request through a PayConfigHttpListener that wraps a
 * PayConfigCallback bound to this flow's presenter. That callback comes back through
 * onConfigLoaded, onConfigError or showMessage. A successful load finishes with code 41000 and the
 * config, and an error finishes with a null config and the server or local code.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;

public final class PayConfigFlow implements IFlow, PayConfigView {

    public Activity activity;
    public IFlowFinishListener<PayConfig> listener;

    public PayConfigPresenter controller;

    public PayConfigFlow(Activity activity, PayConfigFlowListener listener) {
        this.activity = activity;
        this.listener = listener;
        controller = new PayConfigPresenter(this);
    }

    @Override
    public boolean isFinishing() {
        return activity.isFinishing();
    }

    @Override
    public void start() {
        PayApiHelper.requestPayConfig(new PayConfigHttpListener(new PayConfigCallback(controller)));
    }

    @Override
    public void showMessage(String isLogout) {
        // 登录受限时支付流程结束，释放支付锁
        PayManager.getInstance().resetPaying();
        // Logout happens before the dialog is shown, so the user is logged out whichever button
        // they choose. This path never calls finishFlow, so the listener gets no result for it.
        HykbLogin.logout(activity);
        LoginManager.getInstance().showLoginLimitDialog(isLogout, CommonMananger
                .getInstance()
                .getContext()
                .getString(R.string.hykb_common_exit),
                Constant.HYKB_ACTION_TIP_NEGATIVE_EXIT_GAME, CommonMananger.getInstance()
                        .getContext()
                        .getString(R.string.hykb_common_login_reset),
                Constant.HYKB_ACTION_TIP_POSITIVE_LOGIN_AGAIN);
    }

    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
    }


    public void onConfigError(int code, String msg) {
        // 支付配置加载失败
        finishFlow(null, code, msg);
    }

    public void onConfigLoaded(PayConfig config) {
        // 支付配置成功加载后回调
        finishFlow(config, 41000, "支付配置加载成功");
    }

    /**
     * When listener is null, the result is dropped without any other notice.
     */
    public void finishFlow(PayConfig config, int code, String msg) {
        // 通用流程结束处理
        if (listener != null) {
            listener.onFlowFinish(config, code, msg);
        }
    }
}

/*
 * Runs the payment stage once the config is loaded: it shows the main pay dialog, starts the
 * chosen channel and routes each outcome to one finish listener. The dialog reaches the flow
 * through PayFlowCallback and uses DialogPresenterImpl as its presenter. Channel or query results
 * return through the PayPlatformListener built in the constructor, which replaces the pay dialog
 * with a result dialog. showError, showMessage, showPopup and the result listener all dismiss
 * payDialog first, so start must have run before any of them.
 */
package com.m3839.sdk.pay;

import android.app.Activity;

import com.m3839.sdk.anti.listener.AntiRealNameListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.flow.IFlow;
import com.m3839.sdk.common.flow.IFlowFinishListener;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.pay.ui.PayDialog;
import com.m3839.sdk.pay.ui.PayLimitDialog;
import com.m3839.sdk.pay.ui.PayResultDialog;
import com.m3839.sdk.pay.ui.PayRetryDialog;

public final class PayFlow implements IFlow, PayStageView {

    public final Activity activity;
    public final PayConfig payConfig;
    public final PayInfo payRequest;
    public final IFlowFinishListener<PayResult> finishListener;

    public final PayStateHandler stateHandler;
    public final DialogPresenterImpl orderRequester;

    public PayRetryDialog retryDialog;
    public PayDialog payDialog;
    public PayResultDialog resultDialog;
    public PayLimitDialog limitDialog;

    public PayFlow(Activity activity, PayConfig config,
                            PayInfo payRequest, PayResultListener finishListener) {
        this.activity = activity;
        this.payRequest = payRequest;
        this.payConfig = config;
        this.finishListener = finishListener;
        this.stateHandler = new PayStateHandler(this);
        // 渠道或查单的结果交给结果页：关闭支付页（及重试页），结果页的按钮结束流程
        DialogPresenterImpl.PayPlatformListener payCallback = new DialogPresenterImpl.PayPlatformListener() {
            @Override
            public void onPayResult(PayResult result) {
                payDialog.dismiss();
                if (retryDialog != null && retryDialog.isShowing()) {
                    retryDialog.dismiss();
                }
                // The result dialog is created once and reused. Its listener, config and result
                // are set again before every show, so a later result never appears with an earlier
                // one's data.
                if (resultDialog == null) {
                    resultDialog = new PayResultDialog();
                }
                resultDialog.actionListener = new PayResultCallback(PayFlow.this);
                resultDialog.payConfig = payConfig;
                resultDialog.payResult = result;
                resultDialog.show(activity);
            }
        };
        // Created last because it needs payCallback, whose body reads the dialog fields only when
        // a result arrives.
        this.orderRequester = new DialogPresenterImpl(activity, payRequest, payCallback);
    }

    @Override
    public boolean isFinishing() {
        return activity.isFinishing();
    }

    @Override
    public void start() {
        // 显示主支付 Dialog
        payDialog = new PayDialog();
        payDialog.listener = new PayFlowCallback(this);
        payDialog.presenter = orderRequester;
        payDialog.showPay(activity, payRequest, payConfig);
    }

    @Override
    public void showError(int orderStage, String exception) {
        // 支付过程发生错误时的逻辑
        payDialog.dismiss();
        ToastUtil.showToast(exception);
        // The order stage becomes both the result status and the finish code. For example,
        // showError(s, msg) ends with onFlowFinish(result, s, msg).
        PayResult result = new PayResult();
        result.orderInfo = payRequest;
        result.status = orderStage;
        result.resultInfo = exception;
        finishFlow(result);
    }

    @Override
    public void showMessage(String isLogout) {
        payDialog.dismiss();
        // This path does not call finishFlow, so the pay lock is released here directly.
        PayManager.getInstance().resetPaying();
        HykbLogin.logout(activity);
        LoginManager.getInstance().showLoginLimitDialog(isLogout, CommonMananger
                .getInstance()
                .getContext()
                .getString(R.string.hykb_common_exit), Constant.HYKB_ACTION_TIP_NEGATIVE_EXIT_GAME, CommonMananger
                .getInstance()
                .getContext()
                .getString(R.string.hykb_common_login_reset), Constant.HYKB_ACTION_TIP_POSITIVE_LOGIN_AGAIN);
    }

    @Override
    public void showPopup(PaySubmitData response) {
        payDialog.dismiss();

        // The limit dialog and its listener are created once. The listener's callbacks read the
        // limitDialog field, so later shows reuse the same listener.
        if (limitDialog == null) {
            limitDialog = new PayLimitDialog();
            limitDialog.listener = new PayLimitDialog.PayLimitListener() {
                @Override
                public void onRealNameRequest() {
                    // The real-name outcome ends the flow with its own code and message, calling
                    // finishListener directly with payRequest as the order info.
                    LoginManager.getInstance().doRealName(new AntiRealNameListener() {
                        @Override
                        public void onAntiRealNameListener(int code, String msg) {
                            PayManager.getInstance();
                            if (limitDialog != null && limitDialog.isShowing()) {
                                limitDialog.dismiss();
                            }
                            PayResult result = new PayResult();
                            result.status = code;
                            result.resultInfo = msg;
                            result.orderInfo = payRequest;
                            IFlowFinishListener<PayResult> finish = finishListener;
                            if (finish != null) {
                                finish.onFlowFinish(result, code, msg);
                            }
                        }
                    });
                }

                @Override
                public void onPayResult(PayResult result) {
                    // The flow is finished before the dialog closes. The null check covers a
                    // listener that fires after the field is cleared.
                    finishFlow(result);
                    if (limitDialog != null) {
                        limitDialog.dismiss();
                    }
                }
            };
        }
        limitDialog.showLimit(activity, response, payRequest);
    }

    @Override
    public void showNetworkBadDialog(ErrorBean bean) {
    }

    @Override
    public void startPay(PaySubmitData info) {
        // Hands the submit data to DialogPresenterImpl; the channel outcome comes back later
        // through payCallback.
        orderRequester.doPay(info);
    }

    /**
     * status and resultInfo become the finish code and message, so result must be non-null.
     */
    public void finishFlow(PayResult result) {
        // 通知流程结束
        if (finishListener != null) {
            finishListener.onFlowFinish(result, result.status, result.resultInfo);
        }
    }

}

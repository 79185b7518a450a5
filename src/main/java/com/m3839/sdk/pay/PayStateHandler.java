package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class PayStateHandler extends AbstractPresenter implements PayPresenterContract {

    // 构造函数
    public PayStateHandler(PayStageView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        return new PayModel2(this);
    }

    // 请求支付
    public void requestPay(PayInfo orderInfo, String type) {
        IPayModel model = (IPayModel) this.model;
        model.submitPay(orderInfo, type, new OnRequestListener() {

            @Override
            public void loadSuccess(Object data) {
                PayResponse response = (PayResponse) data;
                PayStageView view = getActivityView();
                if (!view.isFinishing()) {
                    int code = response.getCode();
                    if (code == 1000) {
                        PayStageView view2 = getPayView();
                        PayLimitData payData = response.getData();
                        view2.startPay(payData);
                        return;
                    }

                    if (code == 2003) {
                        PayStageView view3 = getTipView();
                        response.getCode();
                        view3.showMessage(response.getMsg());

                        return;
                    }

                    if (code != 2102) {
                        if (code != 2106) {
                            getErrorView().showError(response.getCode(), response.getMsg());
                            return;
                        }

                        PayStageView view4 = getPopupView();
                        PayLimitData popData = response.getData();
                        view4.showPopup(popData);
                        return;
                    }
                    
                    PayStageView view5 = getMaintenanceView();
                    int code2 = response.getCode();
                    view5.showError(code2, response.getMsg());
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                PayStageView failureCheckView = getFailureCheckView();
                if (failureCheckView.isFinishing()) {
                    return;
                }
                getFailureView().showError(code, msg);
            }
        });
    }

    private PayStageView getFailureCheckView() {
        return (PayStageView) view;
    }

    private PayStageView getFailureView() {
        return (PayStageView) view;
    }

    private PayStageView getActivityView() {
        return (PayStageView) view;
    }

    private PayStageView getPayView() {
        return (PayStageView) view;
    }

    private PayStageView getTipView() {
        return (PayStageView) view;
    }

    private PayStageView getPopupView() {
        return (PayStageView) view;
    }

    private PayStageView getErrorView() {
        return (PayStageView) view;
    }


    private PayStageView getMaintenanceView() {
        return (PayStageView) view;
    }
}

/*
 * Submits a pay order through its model and routes the answer to the stage view by server code.
 * Nothing happens once the view reports it is finishing. initModel supplies a PaySubmitModel,
 * which implements the IPayModel that requestPay casts to.
 */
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
        return new PaySubmitModel(this);
    }

    // 请求支付
    public void requestPay(PayInfo orderInfo, String type) {
        IPayModel model = (IPayModel) this.model;
        model.submitPay(orderInfo, type, new OnRequestListener() {

            @Override
            public void loadSuccess(Object data) {
                PayResponse response = (PayResponse) data;
                PayStageView view = getStageView();
                // Code 1000 starts payment with the parsed order, 2003 shows only the message, and
                // 2106 shows the pop-up from the parsed data. 2102 and every other code show an
                // error with code and message; for 2102 that message is the maintenance text
                // PayRequestListener put in.
                if (!view.isFinishing()) {
                    int code = response.getCode();
                    if (code == 1000) {
                        view.startPay(response.getData());
                        return;
                    }

                    if (code == 2003) {
                        view.showMessage(response.getMsg());

                        return;
                    }

                    if (code != 2102) {
                        if (code != 2106) {
                            view.showError(response.getCode(), response.getMsg());
                            return;
                        }

                        view.showPopup(response.getData());
                        return;
                    }
                    
                    view.showError(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                PayStageView view = getStageView();
                // Request failures also skip a finishing view; otherwise they show as errors with
                // their own code.
                if (view.isFinishing()) {
                    return;
                }
                view.showError(code, msg);
            }
        });
    }

    private PayStageView getStageView() {
        return (PayStageView) view;
    }
}

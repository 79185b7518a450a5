/*
 * Presenter that starts the check request through its CheckModel and forwards the outcome to the
 * CheckCallback view. Both the success and failure paths are dropped when the view reports
 * isFinishing, so a closing screen gets no callback.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class CheckPresenter extends AbstractPresenter implements CheckPresenterApi {
    public CheckPresenter(CheckCallback lView) {
        super(lView);
    }

    @Override
    public IBaseModel initModel() {
        // CheckModel implements ICheckModel, which the cast in requestCheck relies on.
        return new CheckModel(this);
    }

    public void requestCheck() {
        ((ICheckModel) model).requestCheckConfig(new OnRequestListener() {

            @Override
            public void loadSuccess(Object o) {
                // The cast holds because handleResponse passes only its CheckConfigBean to
                // loadSuccess.
                CheckConfigBean checkConfigBean = (CheckConfigBean) o;
                if (getCheckView().isFinishing()) {
                    return;
                }
                getCheckView().onCheckSuccessListener(checkConfigBean.getData());
            }

            @Override
            public void loadFailure(int code, String msg) {
                if (getCheckView().isFinishing()) {
                    return;
                }
                getCheckView().onCheckFailureListener(code, msg);
            }
        });
    }

    private CheckCallback getCheckView() {
        return (CheckCallback) view;
    }


}

/*
 * Fetches the billboard's init data through a BillBoardModel and passes the outcome to the view it
 * was built with. loadBillBoard sends the request. On success the data is stored in the view's
 * initData field and the init listener is told. On failure the code and message are forwarded to
 * that listener. Both paths cast the view to BillBoardManager, so a view of any other type throws
 * ClassCastException.
 */
package com.m3839.sdk.billboard;

import com.m3839.sdk.billboard.listener.BillBoardInitListener;
import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class BillBoardInitPresenter implements IBasePresenter {

    public BillBoardModel billBoardModel;
    public BillBoardView billBoardView;

    public BillBoardInitPresenter(BillBoardView billBoardView) {
        this.billBoardView = billBoardView;
        billBoardModel = new BillBoardModel();
    }

    public void loadBillBoard() {
        billBoardModel.requestInitInfo(new OnRequestListener() {
            @Override
            public void loadSuccess(Object data) {
                BillBoardInitData initData = (BillBoardInitData) data;
                // With a null view the result is dropped and no listener hears of it.
                if (billBoardView != null) {
                    BillBoardManager manager = (BillBoardManager) billBoardView;
                    manager.initData = initData;
                    BillBoardInitListener initListener = manager.initListener;
                    if (initListener != null) {
                        initListener.onSucceed();
                    }
                }
            }

            @Override
            public void loadFailure(int code, String msg) {
                if (billBoardView != null) {
                    BillBoardInitListener initListener = ((BillBoardManager) billBoardView).initListener;
                    if (initListener != null) {
                        initListener.onFailed(code, msg);
                    }
                }
            }
        });
    }

}

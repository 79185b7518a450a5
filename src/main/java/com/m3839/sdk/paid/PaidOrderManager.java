/*
 * Connects the check screen to PaidModel2: requestPaid passes the user and product fields to the
 * model and routes the outcome back, failures to handleCheckFailure and parsed replies to
 * handleServerResponse. The view passed in must be a HykbCheckActivity, since both callbacks cast
 * it to that class.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.paid.ui.HykbCheckActivity;

import org.json.JSONException;

public final class PaidOrderManager implements IBasePresenter {

    public CheckStateListener view;
    public PaidModel2 model;

    public PaidOrderManager(CheckStateListener view) {
        this.view = view;
        this.model = new PaidModel2();
    }

    public void requestPaid(String userName, String userNick, String userToken, String productID, String productPrice, String productDesc) throws JSONException {
        model.requestPaidInfo(userName, userNick, userToken, productID, productPrice, productDesc, new RequestListener() {
            @Override
            public void loadFailure(int code, String msg) {
                ((HykbCheckActivity) view).handleCheckFailure(code, msg);
            }

            @Override
            public void loadSuccess(Object data) {
                // The cast holds because PaidRequestListener passes the result of
                // PaidModel2.parseResult here.
                ServerResponse response = (ServerResponse) data;
                ((HykbCheckActivity) view).handleServerResponse(response);
            }
        });
    }

    public void fetchNetworkBadConfig() {
        model.fetchNetworkBadConfig();
    }

    /**
     * Package-private subtype of OnRequestListener that PaidRequestListener's constructor
     * requires; it adds no methods.
     */
    interface RequestListener extends OnRequestListener {
    }

}

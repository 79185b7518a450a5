/*
 * Connects a DlcView to a DlcModel: each public method calls the matching DlcApi method and turns
 * its listener callback into a view callback. Every callback first checks view.isFinishing() and
 * drops the result if the view is closing. Query, exchange and exchange-code replies carry a
 * status string, which is decoded with the first 16 characters of the game secret before it
 * reaches the view; any exception during decoding is reported as error code 1001.
 * setGameCredentials should run before any other method, because the model signs requests with
 * those values and the decoding key also comes from them.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public final class DlcPresenter extends AbstractPresenter implements DlcPresenterContract {

    public DlcPresenter(DlcView view) {
        super(view);
    }

    @Override
    public final IBaseModel initModel() {
        // Returns a DlcModel, which implements DlcApi as the casts in this class require.
        return new DlcModel(this);
    }

    /**
     * 外发-获取信息
     */
    public final void loadInitConfig() {
        ((DlcApi) model).initialize(new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                // Results are dropped once the view is finishing, so no UI callback reaches a
                // closing screen; every callback below follows the same pattern.
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onInitFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                InitRespBean dlcInitResp = (InitRespBean) o;
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onInitSucceed(dlcInitResp.getData());
            }
        });
    }


    public final void loadSkuStatus() {
        ((DlcApi) model).queryAllSkus(new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onQueryAllFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                // The HykbDLCSkuStatusData payload is passed to onQueryAllSucceed as is.
                DlcSkuStatusResponse skuStatusResponse = (DlcSkuStatusResponse) o;
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onQueryAllSucceed(skuStatusResponse.getData());
            }
        });
    }

    /**
     * 外发-兑换或者保存道具（获取订单号）
     *
     * @param barrier 关卡
     * @param productId 商品编号
     */
    public final void createOrder(int barrier, String productId, String price) {
        ((DlcApi) model).createOrder(barrier, price, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onPurchaseFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                // barrier and productId are captured from the call and passed to view.pay with the
                // order data; productId is never sent to the server, only barrier and price are.
                OrderIdRespBean orderResp = (OrderIdRespBean) o;
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).pay(barrier, productId, orderResp.getData());
            }
        });
    }

    /**
     * 外发-按关卡查询订单状态
     *
     * @param barrier 关卡
     */
    public final void searchOrder(int barrier) {
        ((DlcApi) model).searchOrder(barrier, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onQueryFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                DlcOrderResponse dlcOrderResp = (DlcOrderResponse) o;
                if (((DlcView) view).isFinishing()) return;
                try {
                    // substring(0, 16) throws if the secret is null or shorter than 16 characters,
                    // and the catch below reports that as 1001.
                    String key = ((DlcApi) model).getKey().substring(0, 16);
                    // status is the string DlcSkuInfo read from the reply's data object;
                    // decryptToInt turns it into the int the view receives.
                    int code = AesCodeDecoder.decryptToInt(dlcOrderResp.getData().status, key);
                    ((DlcView) view).onQuerySucceed(code);
                } catch (Exception e) {
                    // Decode failures are not rethrown; they end as onQueryFailed with code 1001
                    // and the exception message.
                    e.printStackTrace();
                    ((DlcView) view).onQueryFailed(1001, e.getMessage());
                }
            }
        });
    }

    /**
     * 外发-保存道具（激活兑换码）
     *
     * @param barrier 关卡
     * @param code    兑换码
     */
    public final void activateCode(int barrier, String code) {
        ((DlcApi) model).activateCode(barrier, code, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onExchangeFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                DlcOrderResponse dlcOrderResp = (DlcOrderResponse) o;
                if (((DlcView) view).isFinishing()) return;
                try {
                    // Same 16-character key rule as in searchOrder; a short or null secret ends in
                    // onExchangeFailed with 1001.
                    String key = ((DlcApi) model).getKey().substring(0, 16);
                    int code = AesCodeDecoder.decryptToInt(dlcOrderResp.getData().status, key);
                    ((DlcView) view).onExchangeSucceed(code);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DlcView) view).onExchangeFailed(1001, e.getMessage());
                }
            }
        });
    }

    /**
     * 外发-查询激活兑换码状态
     */
    public final void triggerActivation(String code) {// 兑换码
        ((DlcApi) model).triggerActivation(code, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) view).isFinishing()) return;
                ((DlcView) view).onExchangeCodeFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                DlcOrderResponse dlcOrderResp = (DlcOrderResponse) o;
                if (((DlcView) view).isFinishing()) return;
                try {
                    // Same key rule again; failures end in onExchangeCodeFailed with 1001.
                    String key = ((DlcApi) model).getKey().substring(0, 16);
                    // The skuId from the same reply is passed along with the decoded code.
                    int code = AesCodeDecoder.decryptToInt(dlcOrderResp.getData().status, key);
                    ((DlcView) view).onExchangeCodeSucceed(code, dlcOrderResp.getData().skuId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DlcView) view).onExchangeCodeFailed(1001, e.getMessage());
                }
            }
        });
    }

    /**
     * Forwards to the model, which keeps the values for all later requests and for getKey.
     */
    public final void setGameCredentials(String gameId, String secret) {
        ((DlcApi) model).setGameCredentials(gameId, secret);
    }
}

package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.IBaseView;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public final class DlcPresenter extends AbstractPresenter implements DlcPresenterContract {

    public DlcPresenter(DlcView view) {
        super(view);
    }

    public static IBaseView viewForSearch(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForSearchResult(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForSearchCheck(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseModel modelForSearchDecode(DlcPresenter presenter) {
        return presenter.model;
    }

    public static IBaseView viewForInit(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForInitResult(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForDecodeInit(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForDecodeError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForCreate(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForCreateError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForCreateCheck(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseModel modelForCreateDecode(DlcPresenter presenter) {
        return presenter.model;
    }

    public static IBaseView viewForCreateSuccess(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForCreateFail(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForActivate(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForActivateError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForTrigger(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForRecords(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseModel modelForRecords(DlcPresenter presenter) {
        return presenter.model;
    }

    public static IBaseView viewForRecordsResult(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForRecordsError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForTriggerCheck(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForTriggerError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForSkuCheck(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForSkuResult(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForSkuError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForSkuCheckError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForInitError(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForInitCheck(DlcPresenter presenter) {
        return presenter.view;
    }

    public static IBaseView viewForInitSuccess(DlcPresenter presenter) {
        return presenter.view;
    }

    @Override
    public final IBaseModel initModel() {
        return new DlcModel(this);
    }

    /**
     * 外发-获取信息
     */
    public final void loadInitConfig() {
        ((DlcApi) model).initialize(new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) viewForTrigger(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForInitError(DlcPresenter.this)).onInitFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                InitRespBean dlcInitResp = (InitRespBean) o;
                if (((DlcView) viewForInit(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForInitResult(DlcPresenter.this)).onInitSucceed((HykbDLCInitData) dlcInitResp.getData());
            }
        });
    }


    public final void loadSkuStatus() {
        ((DlcApi) model).queryAllSkus(new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) viewForSkuError(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForSkuCheckError(DlcPresenter.this)).onQueryAllFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                DlcSkuStatusResponse skuStatusResponse = (DlcSkuStatusResponse) o;
                if (((DlcView) viewForSkuCheck(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForSkuResult(DlcPresenter.this)).onQueryAllSucceed((HykbDLCSkuStatusData) skuStatusResponse.getData());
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
        ((DlcApi) model).exchangeProp(barrier, price, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) viewForSearch(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForSearchResult(DlcPresenter.this)).onPurchaseFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                OrderIdRespBean orderResp = (OrderIdRespBean) o;
                if (((DlcView) viewForInitCheck(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForInitSuccess(DlcPresenter.this)).pay(barrier, productId, (OrderIdData) orderResp.getData());
            }
        });
    }

    /**
     * 外发-按关卡查询订单状态
     *
     * @param barrier 关卡
     */
    public final void searchOrder(int barrier) {
        ((DlcApi) model).purchaseSku(barrier, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) viewForCreate(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForCreateError(DlcPresenter.this)).onQueryFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                DlcOrderResponse dlcOrderResp = (DlcOrderResponse) o;
                if (((DlcView) viewForSearchCheck(DlcPresenter.this)).isFinishing()) return;
                try {
                    String key = ((DlcApi) modelForSearchDecode(DlcPresenter.this)).getKey().substring(0, 16);
                    int code = AesCodeDecoder.decryptToInt(dlcOrderResp.getData().status, key);
                    ((DlcView) viewForDecodeInit(DlcPresenter.this)).onQuerySucceed(code);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DlcView) viewForDecodeError(DlcPresenter.this)).onQueryFailed(1001, e.getMessage());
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
        ((DlcApi) model).exchangeCode(barrier, code, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) viewForActivate(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForActivateError(DlcPresenter.this)).onExchangeFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                DlcOrderResponse dlcOrderResp = (DlcOrderResponse) o;
                if (((DlcView) viewForCreateCheck(DlcPresenter.this)).isFinishing()) return;
                try {
                    String key = ((DlcApi) modelForCreateDecode(DlcPresenter.this)).getKey().substring(0, 16);
                    int code = AesCodeDecoder.decryptToInt(dlcOrderResp.getData().status, key);
                    ((DlcView) viewForCreateSuccess(DlcPresenter.this)).onExchangeSucceed(code);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DlcView) viewForCreateFail(DlcPresenter.this)).onExchangeFailed(1001, e.getMessage());
                }
            }
        });
    }

    /**
     * 外发-查询激活兑换码状态
     */
    public final void triggerActivation(String code) {// 兑换码
        ((DlcApi) model).queryOrder(code, new OnRequestListener() {

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                if (((DlcView) viewForTriggerCheck(DlcPresenter.this)).isFinishing()) return;
                ((DlcView) viewForTriggerError(DlcPresenter.this)).onExchangeCodeFailed(errorCode, errorMsg);
            }

            @Override
            public void loadSuccess(Object o) {
                DlcOrderResponse dlcOrderResp = (DlcOrderResponse) o;
                if (((DlcView) viewForRecords(DlcPresenter.this)).isFinishing()) return;
                try {
                    String key = ((DlcApi) modelForRecords(DlcPresenter.this)).getKey().substring(0, 16);
                    int code = AesCodeDecoder.decryptToInt(dlcOrderResp.getData().status, key);
                    ((DlcView) viewForRecordsResult(DlcPresenter.this)).onExchangeCodeSucceed(code, dlcOrderResp.getData().skuId);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((DlcView) viewForRecordsError(DlcPresenter.this)).onExchangeCodeFailed(1001, e.getMessage());
                }
            }
        });
    }

    public final void setGameCredentials(String gameId, String secret) {
        ((DlcApi) model).submitReceipt(gameId, secret);
    }
}

/*
 * Result callbacks for the DLC flows, implemented by DlcManager. Every operation has a success and
 * a failure method except the order step. That step has only onPurchaseFailed, and on success pay
 * is called with the order id so payment can begin.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBaseView;
import com.m3839.sdk.dlc.bean.HykbDLCInitData;
import com.m3839.sdk.dlc.bean.HykbDLCSkuStatusData;

public interface DlcView extends IBaseView {
    void onInitSucceed(HykbDLCInitData hykbDLCInitData);

    /**
     * 获取到订单号后发起支付
     */
    void pay(int skuId, String gameExts, OrderIdData orderIdData);

    void onPurchaseFailed(int errorCode, String errorMessage);

    void onQueryAllSucceed(HykbDLCSkuStatusData hykbDLCSkuStatusData);

    void onQuerySucceed(int isOpen);

    void onExchangeSucceed(int skuId);

    void onExchangeCodeSucceed(int status, int skuId);

    void onInitFailed(int errorCode, String errorMessage);

    void onQueryAllFailed(int errorCode, String errorMessage);

    void onQueryFailed(int errorCode, String errorMessage);

    void onExchangeFailed(int errorCode, String errorMessage);

    void onExchangeCodeFailed(int errorCode, String errorMessage);

}

package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBaseModel;

/**
 * Contract for the DLC feature; results arrive through the callbacks passed to each call rather
 * than as return values.
 */
public interface DlcApi extends IBaseModel {
    void initialize(DlcCallbacks.InitCallback callback);
    void queryAllSkus(DlcCallbacks.InitRequestListener callback);
    void exchangeProp(int skuId, String extra, DlcCallbacks.ExchangeCallback callback);
    void exchangeCode(int amount, String phone, DlcCallbacks.ExchangeCodeCallback callback);

    void purchaseSku(int skuId, DlcCallbacks.PurchaseCallback callback);
    void queryOrder(String orderId, DlcCallbacks.OrderCallback callback);
    void submitReceipt(String orderId, String receipt);

    String getKey();
}

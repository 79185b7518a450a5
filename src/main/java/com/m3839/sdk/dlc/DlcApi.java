package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

/**
 * Contract for the DLC feature; results arrive through the callbacks passed to each call rather
 * than as return values.
 */
public interface DlcApi extends IBaseModel {
    void initialize(OnRequestListener callback);
    void queryAllSkus(OnRequestListener callback);
    void exchangeProp(int skuId, String extra, OnRequestListener callback);
    void exchangeCode(int amount, String phone, OnRequestListener callback);

    void purchaseSku(int skuId, OnRequestListener callback);
    void queryOrder(String orderId, OnRequestListener callback);
    void submitReceipt(String orderId, String receipt);

    String getKey();
}

/*
 * Declares the DLC operations a model must provide. Most report through an OnRequestListener and
 * are keyed by an int barrier. Game credentials are supplied by a setter and a key is read back by
 * getKey.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public interface DlcApi extends IBaseModel {
    void initialize(OnRequestListener callback);
    void queryAllSkus(OnRequestListener callback);
    void createOrder(int barrier, String price, OnRequestListener callback);
    void activateCode(int barrier, String code, OnRequestListener callback);

    void searchOrder(int barrier, OnRequestListener callback);
    void triggerActivation(String code, OnRequestListener callback);
    void setGameCredentials(String gameId, String secret);

    String getKey();
}

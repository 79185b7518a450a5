/*
 * Holds the cpOrderId from the order reply; optString leaves it empty when the field is absent.
 */
package com.m3839.sdk.dlc;

import org.json.JSONObject;

/**
 * 下单接口返回的订单数据
 */
public final class OrderIdData {
    public String cpOrderId;

    public final String getCpOrderId() {
        return cpOrderId;
    }

    public final void parse(JSONObject object) {
        cpOrderId = object.optString("cpOrderId");
    }
}

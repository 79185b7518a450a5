/*
 * Holds the skuId and encoded status string read from a reply's data object.
 */
package com.m3839.sdk.dlc;

import org.json.JSONObject;

public final class DlcSkuInfo {

    public int skuId;
    public String status;
    public DlcSkuInfo() {}

    /**
     * Missing keys leave skuId at 0 and status empty; a null json throws NullPointerException.
     */
    public final void fillFromJson(JSONObject json) {
        skuId = json.optInt("skuId");
        status = json.optString("status");
    }
}

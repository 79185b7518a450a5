/*
 * Holds one SKU's id and decrypted integer status, filled by HykbDLCSkuStatusData.
 */
package com.m3839.sdk.dlc.bean;

public class HykbDLCSkuStatusInfo {

    private int skuId;
    private int status;

    public int getSkuId() {
        return skuId;
    }

    public int getStatus() {
        return status;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

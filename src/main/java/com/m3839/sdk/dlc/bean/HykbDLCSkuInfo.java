package com.m3839.sdk.dlc.bean;

/**
 * One SKU of the init list: its id (the server's "barrier"), price and line price as sent.
 */
public class HykbDLCSkuInfo {

    private int skuId;
    /**
     * Prices stay strings exactly as sent. Nothing here parses or formats them.
     */
    private String price;
    private String linePrice;

    public int getSkuId() {
        return skuId;
    }

    public String getPrice() {
        return price;
    }

    public String getLinePrice() {
        return linePrice;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }
}

/*
 * WebChromeClient for the Alipay H5 checkout page, adding nothing to the default behavior.
 */
package com.m3839.sdk.pay.platform.alipay.ui;

import android.webkit.WebChromeClient;

/**
 * 支付宝 H5 收银台页面的 WebChromeClient
 */
public class AliPayChromeClient extends WebChromeClient {
    public AliPayChromeClient() {
    }
}

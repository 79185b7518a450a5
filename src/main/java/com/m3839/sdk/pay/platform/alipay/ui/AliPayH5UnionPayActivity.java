package com.m3839.sdk.pay.platform.alipay.ui;

/**
 * Hosts a WebView that loads the URL from the "key_url" extra and hands off links it does not
 * allow.
 */
public class AliPayH5UnionPayActivity extends android.app.Activity {

    @Override // android.app.Activity
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        // full screen
        getWindow().setFlags(1024, 1024);
        setContentView(com.m3839.sdk.pay.R.layout.hykb_activity_pay_alipay_h5_union);
        java.lang.String str = getIntent().getStringExtra("key_url");
        android.webkit.WebView webView = (android.webkit.WebView) findViewById(com.m3839.sdk.pay.R.id.webView);
        com.m3839.sdk.common.util.WebUtils.setWebSettings(webView);
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override // android.webkit.WebViewClient
            public final void onReceivedSslError(android.webkit.WebView webView2, android.webkit.SslErrorHandler sslErrorHandler, android.net.http.SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override // android.webkit.WebViewClient
            public final boolean shouldOverrideUrlLoading(android.webkit.WebView webView2, java.lang.String str2) {
                // Allowed URLs load inside the WebView; any other URL is opened by an external
                // handler and this screen closes.
                if (com.m3839.sdk.common.util.UrlUtils.isAllowedUrl(str2)) {
                    return super.shouldOverrideUrlLoading(webView2, str2);
                }
                com.m3839.sdk.pay.platform.PayTempActivity.start(com.m3839.sdk.pay.platform.alipay.ui.AliPayH5UnionPayActivity.this, str2);
                com.m3839.sdk.pay.platform.alipay.ui.AliPayH5UnionPayActivity.this.finish();
                return true;
            }
        });
        webView.setWebChromeClient(new AliPayChromeClient());
        webView.loadUrl(str);
    }

    @Override // android.app.Activity
    public final void onStop() {
        super.onStop();
    }
}

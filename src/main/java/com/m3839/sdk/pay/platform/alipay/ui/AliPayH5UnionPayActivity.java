/*
 * Loads a payment page in a full-screen WebView and hands any URL that UrlUtils rejects to
 * PayTempActivity, closing itself so an outside app can take over.
 */
package com.m3839.sdk.pay.platform.alipay.ui;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.m3839.sdk.common.util.UrlUtils;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.pay.R;
import com.m3839.sdk.pay.platform.PayTempActivity;

public class AliPayH5UnionPayActivity extends Activity {

    @Override // Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hykb_activity_pay_alipay_h5_union);
        // The start page comes from the key_url extra and is loaded only after both clients are
        // set.
        String url = getIntent().getStringExtra("key_url");
        WebView webView = (WebView) findViewById(R.id.webView);
        WebUtils.setWebSettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding with the page.
                handler.cancel();
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default lets the WebView load allowed URLs itself. Any other URL
                // goes to PayTempActivity to be opened outside, and returning true tells the
                // WebView not to load it.
                if (UrlUtils.isAllowedUrl(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                PayTempActivity.start(AliPayH5UnionPayActivity.this, url);
                AliPayH5UnionPayActivity.this.finish();
                return true;
            }
        });
        webView.setWebChromeClient(new AliPayChromeClient());
        webView.loadUrl(url);
    }

    @Override // Activity
    public final void onStop() {
        super.onStop();
    }
}

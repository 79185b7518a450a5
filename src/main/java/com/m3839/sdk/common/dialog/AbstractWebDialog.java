/*
 * Shows a full-screen dialog whose body is a WebView loading the URL a subclass returns from
 * getUrl. initView looks up the WebView, progress bar and placeholder and wires the placeholder's
 * buttons. initUI then configures the WebView and loads the page, so it relies on those fields
 * already being set. The WebViewClient drives the shared views: a page start shows the progress
 * bar, a finish hides it, and a main-frame error shows the placeholder, whose retry reloads the
 * same WebView. onDestroy clears the WebView's data before the base teardown.
 */
package com.m3839.sdk.common.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.StringBuilderHelper;
import com.m3839.sdk.common.js.JsInterface;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.WebPlaceholderView;

public abstract class AbstractWebDialog extends AbstractBlankDialog
        implements JsInterface.JsListener {
    public WebPlaceholderView placeholderView;
    public ProgressBar progressBar;
    public WebView webView;

    /**
     * Read once in initUI and passed straight to loadUrl, so it decides the first page the dialog
     * shows.
     */
    public abstract String getUrl();

    @Override
    public int getBlankLayoutId() {
        return ResourceIds.layout.hykb_common_dialog_abstract_web;
    }

    @Override
    public void initUI() {
        super.initUI();
        // 设置WebSettings
        WebUtils.setWebSettings(webView);
        // The view and its background drawable are both made transparent so the dialog's own
        // background shows behind the page until content draws.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.i(TAG, "onConsoleMessage message = " + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.i(TAG, "onProgressChanged newProgress = " + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.i(TAG, StringBuilderHelper.newStringBuilder("onConsoleMessage consoleMessage = ")
                        .append(consoleMessage.message()).toString());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i(TAG, "onPageFinished url:" + url);
                // Hidden on finish and shown again on each onPageStarted, so the bar follows every
                // navigation, including reloads started from the placeholder.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // The WebResourceError getters need API 23 or later, so older releases log the
                // error object's toString instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.i(TAG, StringBuilderHelper.newStringBuilder("onReceivedError：request = ").append(request.getUrl())
                            .append(" - error").append(error != null ? error.getErrorCode() + "-" + error.getDescription() : "网页加载失败").toString());
                } else {
                    LogUtils.i(TAG, StringBuilderHelper.newStringBuilder("onReceivedError：error")
                            .append(error != null ? error.toString() : "网页加载失败").toString());
                }
                // Only a failed page shows the placeholder; a failed image or script leaves it up.
                if (request.isForMainFrame()) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel(); // 证书有误时不继续加载
            }
        });
        // The page's scripts reach this dialog through the object registered under the name
        // HykbJsInterface, and its callbacks arrive in the JsListener methods below.
        JsInterface jsInterface = new JsInterface(getActivity(), this);
        webView.addJavascriptInterface(jsInterface, "HykbJsInterface");

        String url = getUrl();
        LogUtils.i(TAG, "url:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(ResourceIds.id.common_dialog_web_webView);
        progressBar = findViewById(ResourceIds.id.common_progressbar);
        placeholderView = findViewById(ResourceIds.id.placeholder_view);

        placeholderView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        placeholderView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline retry only shows a toast and leaves the placeholder up; otherwise the
                // page reloads and the placeholder hides, coming back if onReceivedError fires
                // again for the main frame.
                if (!NetworkUtils.isConnected(getContext())) {
                    ToastUtil.showToast(activity, "当前网络异常，请检查设备联网状态后重试");
                    return;
                }
                webView.reload();
                placeholderView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so the WebView's data and cache are cleared while the dialog
        // still holds the view.
        WebUtils.clearDataAndCache(webView);
        super.onDestroy();
    }

    /**
     * The JsListener callbacks are empty here; a subclass overrides only the ones its page
     * triggers.
     */
    @Override
    public void onLoginCallback(String result, int isFirst, String username) {
    }

    @Override
    public void onRealNameCallback(int status, String msg) {
    }

    @Override
    public void onLoginClose() {
    }

    @Override
    public void onRealNameClose(int status, String msg) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null at this point, so the window is stretched to the screen only when
        // a dialog exists.
        if (getDialog() != null){
            // 设置宽度。全屏幕
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setSystemUi() {
        // Hides the navigation and status bars; IMMERSIVE_STICKY lets a swipe reveal them briefly
        // before they hide again.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION           //隐藏虚拟按键(导航栏)
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public int getBackground() {
        return 0;
    }
}

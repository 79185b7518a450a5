/*
 * Full-screen dialog that shows the achievement web page in a WebView. initView finds the web
 * view, progress bar and placeholder and wires the placeholder's cancel and retry buttons. initUI
 * uses those views to configure the WebView, register three JavaScript bridges and load the URL
 * from AchievementRequestParams. The progress bar follows page start and finish, and a main-frame
 * load error shows the placeholder. The dialog is also the callback for the user and common
 * bridges, whose onClose dismisses it, and onDestroy destroys the WebView.
 */
package com.m3839.sdk.achievement.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.m3839.sdk.achievement.AchievementRequestParams;
import com.m3839.sdk.achievement.AchievementResources;
import com.m3839.sdk.achievement.js.AchievementJsInterface;
import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.js.CommonJsInterface;
import com.m3839.sdk.common.js.UserJsInterface;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.WebPlaceholderView;

/**
 * 成就界面
 */
public class AchievementPanelDialog extends AbstractBlankDialog
        implements UserJsInterface.JsInterfaceCallBack,
                   CommonJsInterface.JsInterfaceCallBack {

    public ProgressBar progressBar;
    public WebPlaceholderView placeholderView;
    public WebView webView;

    @Override
    public final int getBackground() {
        return 0;
    }

    @Override
    public final int getBlankLayoutId() {
        return AchievementResources.layout.hykb_common_dialog_abstract_web;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(AchievementResources.id.common_dialog_web_webView);
        progressBar = findViewById(ResourceIds.id.common_progressbar);
        placeholderView = findViewById(ResourceIds.id.placeholder_view);
        // Cancel on the error placeholder closes the whole dialog, not just the placeholder.
        placeholderView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        placeholderView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks connectivity first. When offline it only shows a toast, and the
                // placeholder stays visible.
                if (!NetworkUtils.isConnected(getContext())) {
                    ToastUtil.showToast(activity, "当前网络异常，请检查设备联网状态后重试");
                } else {
                    // Reloads before hiding the placeholder; if the main frame fails again,
                    // onReceivedError shows it once more.
                    webView.reload();
                    placeholderView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final void initUI() {
        super.initUI();

        WebUtils.setWebSettings(webView);

        // A transparent color plus a zero-alpha background let the dialog behind show through
        // until the page paints.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        // This client only logs console output; the progress and title callbacks just defer to the
        // default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.i(TAG, "onConsoleMessage message = " + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.i(TAG, "onConsoleMessage consoleMessage = " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i(TAG, "onPageFinished url:" + url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The bar is shown on every page start, including a retry reload, and hidden again
                // in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                // getErrorCode and getDescription exist only from API 23, so older devices log the
                // error object's string instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String desc = "网页加载失败";
                    if (error != null) {
                        desc = error.getErrorCode() + "-" + error.getDescription();
                    }
                    LogUtils.i(TAG, "onReceivedError：request = " + request.getUrl() + " - error" + desc);
                } else {
                    String desc = "网页加载失败";
                    if (error != null) {
                        desc = error.toString();
                    }
                    LogUtils.i(TAG, "onReceivedError：error" + desc);
                }
                // Only a main-frame error shows the retry placeholder; a failed sub-resource
                // leaves the page usable.
                if (request.isForMainFrame()) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the request instead of proceeding, so such a
                // page is not shown.
                handler.cancel();
            }
        });

        // The names passed to addJavascriptInterface below are the global objects page scripts
        // call. The user and common bridges receive this dialog as their callback.
        UserJsInterface jsInterface = new UserJsInterface(getContext(), this);
        CommonJsInterface commonJsInterface = new CommonJsInterface(getContext(), this);
        AchievementJsInterface achievementJsInterface = new AchievementJsInterface(getContext());
        webView.addJavascriptInterface(jsInterface, "HykbUserJsInterface");
        webView.addJavascriptInterface(commonJsInterface, "HykbCommonJsInterface");
        webView.addJavascriptInterface(achievementJsInterface, "HykbAchievementJsInterface");

        // The page is loaded only after the clients and bridges are in place, so its scripts and
        // load events find them ready.
        String url = AchievementRequestParams.getAchievementUrl();
        LogUtils.i(TAG, "url:" + url);
        webView.loadUrl(url);
    }

    @Override
    public final void onClose() {
        // Invoked by a bridge callback when the page asks to close; it dismisses the dialog.
        dismiss();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers destruction that happens before initView has assigned the WebView.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public final void setSystemUi() {
        // Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe reveal them briefly
        // before they hide again.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window;

        // When no dialog exists yet, the window setup is skipped.
        if (getDialog() != null) {
            window = getDialog().getWindow();
            // Fills the whole screen, and a dim of 0.1 only slightly darkens the content behind
            // the transparent page.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setDimAmount(0.1f);
        }
    }
    
}

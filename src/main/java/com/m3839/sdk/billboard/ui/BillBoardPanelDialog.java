/*
 * Shows the billboard web page in a full-screen, immersive dialog with a transparent background.
 * initView finds the views, and initUI then uses them, so initView must have run first. initUI
 * records the show time, sets up the WebView, exposes a JS bridge named "billboard" and loads the
 * page from the configured host. A load error in the main frame shows the placeholder: its confirm
 * reloads only when the device is online, and its cancel dismisses the dialog. onDestroy frees the
 * WebView and tells the panel listener that the panel closed.
 */
package com.m3839.sdk.billboard.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.m3839.sdk.billboard.BillBoardJsInterface;
import com.m3839.sdk.billboard.BillBoardStorage;
import com.m3839.sdk.billboard.listener.BillBoardPanelListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.dialog.AbstractBlankDialog;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.env.IApiConfig;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.common.util.WebUtils;
import com.m3839.sdk.common.view.WebPlaceholderView;

public class BillBoardPanelDialog extends AbstractBlankDialog implements BillBoardJsInterface.PanelHost {

    /**
     * Found in initView; null before it runs.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public BillBoardPanelListener panelListener;
    public WebPlaceholderView placeholderView;

    @Override
    public int getBlankLayoutId() {
        // The layout must hold the web view, progress bar and placeholder ids that initView looks
        // up.
        return ResourceIds.layout.hykb_common_dialog_abstract_web;
    }

    @Override
    public int getBackground() {
        return 0;
    }

    @Override
    public void initUI() {
        super.initUI();
        // Stored before the page loads, so the time is recorded even if loading later fails.
        BillBoardStorage.saveBillBoardTime(getActivity(), System.currentTimeMillis());
        WebUtils.setWebSettings(webView);
        //透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        // With the transparent colour, this leaves only the page's own content painted.
        webView.getBackground().setAlpha(0);

        //WebChromeClient用于辅助处理Javascript的对话框、网站图标、网站title、加载进度等
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.i(TAG, "onConsoleMessage consoleMessage = " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            //获取Web页中的标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.i(TAG, "onConsoleMessage message = " + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        });

        //WebViewClient用于处理各种通知 & 请求事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                //页面加载完成
                super.onPageFinished(webView, s);
                LogUtils.i(TAG, "onPageFinished url:" + s);
                // Paired with onPageStarted: each load shows the bar at its start and hides it
                // when it finishes.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                //页面开始加载
                super.onPageStarted(webView, s, bitmap);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                //通知主机应用程序上的错误
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runs only on M and above, where getErrorCode and getDescription (API 23)
                    // exist; older devices log the error's toString.
                    LogUtils.i(TAG, "onReceivedError：request = " + webResourceRequest.getUrl() + " - error" + (webResourceError != null ? webResourceError.getErrorCode() + "-" + webResourceError.getDescription() : "网页加载失败"));
                } else {
                    LogUtils.i(TAG, "onReceivedError：error" + (webResourceError != null ? webResourceError.toString() : "网页加载失败"));
                }
                //展示错误界面，点击确认可重新加载；子资源（图片等）失败时页面本身仍可用
                if (webResourceRequest.isForMainFrame()) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

        });
        // The page reaches BillBoardJsInterface under the name "billboard", and passing this as
        // PanelHost lets those calls act on the dialog.
        webView.addJavascriptInterface(new BillBoardJsInterface(getActivity(), this), "billboard");

        String entryUrl;
        IApiConfig apiConfig = GlobalManager.getInstance().getApiConfig();
        // The online-test config adds an online-test/ segment and every other config does not; the
        // path is appended with no separator, so currentHost must end in "/".
        if (apiConfig instanceof ApiConfigOnlineTest) {
            entryUrl = apiConfig.apiSDK3839Host().currentHost + "online-test/notice-static/index.html";
        } else {
            entryUrl = apiConfig.apiSDK3839Host().currentHost + "notice-static/index.html";
        }
        // gameId and orientation are appended as-is and version is fixed; e.g. game 123 with
        // orientation 1 adds ?gameId=123&orientation=1&version=1.0.1.0.
        String params = "?gameId=" + CommonMananger.getInstance().getGameId() + "&orientation=" + CommonMananger.getInstance().getOrientation() + "&version=" + "1.0.1.0";
        entryUrl += params;
        LogUtils.i(TAG, "url:" + entryUrl);
        webView.loadUrl(entryUrl);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(ResourceIds.id.common_dialog_web_webView);
        progressBar = findViewById(ResourceIds.id.common_progressbar);
        placeholderView = findViewById(ResourceIds.id.placeholder_view);
        // Cancel dismisses the dialog; onDestroy then reports the close.
        placeholderView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        placeholderView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast appears and the placeholder stays up so the user can
                // try again.
                if (!NetworkUtils.isConnected(getContext())) {
                    ToastUtil.showToast(activity, "当前网络异常，请检查设备联网状态后重试");
                    return;
                }
                // reload repeats the current URL; the placeholder is hidden at once and shows
                // again if the main frame fails once more.
                webView.reload();
                placeholderView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a close before initView found the WebView; after destroy the
        // WebView must not be used.
        if (webView != null) {
            webView.destroy();
        }
        // Every close (the page's, the placeholder's cancel) ends here.
        if (panelListener != null) {
            // Without a listener set through setPanelListener, the close goes unreported.
            panelListener.onPanelClose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog, the window changes are skipped.
        if (getDialog() != null) {
            // The dialog window fills the screen.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Dims what lies behind the full-screen window by one tenth.
            getDialog().getWindow().setDimAmount(0.1f);
        }
    }

    @Override
    public void setSystemUi() {
        // Hides status and navigation bars, sticky immersive; getDialog() is assumed non-null at
        // this point.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Must be set before the dialog is destroyed for the close to be reported.
     */
    public void setPanelListener(BillBoardPanelListener panelListener) {
        this.panelListener = panelListener;
    }
}

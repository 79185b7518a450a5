package com.m3839.sdk.billboard;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * JS bridge "billboard" of the notice page. Calls arrive on the WebView's bridge thread, so the
 * close is posted to the UI thread before it reaches the dialog.
 */
public class BillBoardJsInterface {

    private final Activity activity;
    private final PanelHost host;

    public BillBoardJsInterface(Activity activity, PanelHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * 页面关闭公告
     */
    @JavascriptInterface
    public void close() {
        // runOnUiThread runs at once on the UI thread. On any other thread the dismiss is queued,
        // and close() returns before it runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                host.dismiss();
            }
        });
    }

    /**
     * The dialog that shows the page.
     */
    public interface PanelHost {
        void dismiss();
    }
}

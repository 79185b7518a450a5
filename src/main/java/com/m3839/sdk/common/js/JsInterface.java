package com.m3839.sdk.common.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * "HykbJsInterface" of the login and real-name pages. The page calls arrive on the JavaBridge
 * thread and are handed to the dialog on the UI thread.
 */
public class JsInterface {
    /**
     * Needed for runOnUiThread, so the listener is only ever called on the UI thread.
     */
    private final Activity activity;
    private final JsListener listener;

    public JsInterface(Activity activity, JsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @JavascriptInterface
    public void loginCallback(final String json, final int code, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginCallback(json, code, msg);
            }
        });
    }

    @JavascriptInterface
    public void loginClose() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginClose();
            }
        });
    }

    @JavascriptInterface
    public void realNameCallback(final int status, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameCallback(status, msg);
            }
        });
    }

    @JavascriptInterface
    public void realNameClose(final int status, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameClose(status, msg);
            }
        });
    }

    /**
     * Every method runs on the UI thread, posted by JsInterface, so it may touch views directly.
     */
    public interface JsListener {

        /**
         * code 100 is a login; json is the user the page signed in.
         */
        void onLoginCallback(String json, int code, String msg);

        void onRealNameCallback(int status, String msg);

        void onLoginClose();

        void onRealNameClose(int status, String msg);
    }
}

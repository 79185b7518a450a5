package com.m3839.sdk.pay.platform;

import com.m3839.sdk.common.base.BaseActivity;

/**
 * Transparent hop that hands a payment URL to whatever app handles it, then closes itself once
 * focus returns.
 */
public class PayTempActivity extends BaseActivity {
    private static final java.lang.String TAG = "WechatH5TempActivity";
    public java.lang.String url;

    /**
     * The URL travels under the "wxUrl" extra, which onCreate reads back.
     */
    public static void start(android.app.Activity activity, java.lang.String str) {
        android.content.Intent intent = new android.content.Intent(activity, (java.lang.Class<?>) PayTempActivity.class);
        intent.putExtra("wxUrl", str);
        activity.startActivity(intent);
    }

    @Override // android.app.Activity
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        // full screen
        getWindow().setFlags(1024, 1024);
        java.lang.String stringExtra = getIntent().getStringExtra("wxUrl");
        this.url = stringExtra;
        // With no URL there is nothing to launch; the activity stays until it next gains window
        // focus.
        if (android.text.TextUtils.isEmpty(stringExtra)) {
            return;
        }
        android.net.Uri parse = android.net.Uri.parse(this.url);
        android.content.Intent intent = new android.content.Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(parse);
        startActivity(intent);
    }

    /**
     * Focus comes back when the user returns from the external app, so finishing here closes this
     * hop and exposes the caller.
     */
    @Override // android.app.Activity
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        com.m3839.sdk.common.util.LogUtils.i(TAG, "onWindowFocusChanged hasFocus = " + z + ", hasFromBack = false");
        if (z) {
            finish();
        }
    }
}

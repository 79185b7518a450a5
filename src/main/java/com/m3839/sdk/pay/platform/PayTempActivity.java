/*
 * Opens a URL in whatever app handles ACTION_VIEW, from a full-screen activity, and then closes
 * itself the next time its window gains focus.
 */
package com.m3839.sdk.pay.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.m3839.sdk.common.base.BaseActivity;
import com.m3839.sdk.common.util.LogUtils;

public class PayTempActivity extends BaseActivity {
    private static final String TAG = "WechatH5TempActivity";
    public String url;

    /**
     * The URL travels under the extra key wxUrl, which onCreate reads back; the caller's activity
     * is used as the launch context.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, PayTempActivity.class);
        intent.putExtra("wxUrl", url);
        activity.startActivity(intent);
    }

    @Override // Activity
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.url = getIntent().getStringExtra("wxUrl");
        // With no URL nothing is launched, but the activity still stays open until its window
        // gains focus.
        if (TextUtils.isEmpty(this.url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(this.url));
        startActivity(intent);
    }

    @Override // Activity
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.i(TAG, "onWindowFocusChanged hasFocus = " + hasFocus + ", hasFromBack = false");
        // Focus coming back, such as when the user returns from the opened app, ends this activity
        // so it does not stay behind.
        if (hasFocus) {
            finish();
        }
    }
}

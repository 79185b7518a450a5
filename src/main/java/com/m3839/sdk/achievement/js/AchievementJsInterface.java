/*
 * Exposes getKey and getVersion to page scripts in the WebView; each returns a fixed string, and
 * the Context passed in is not kept.
 */
package com.m3839.sdk.achievement.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 成就 JS 调用类
 */
public class AchievementJsInterface {

    // 构造函数
    public AchievementJsInterface(Context c) {
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getKey() {
        return "YOUR_ACHIEVEMENT_KEY";
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getVersion() {
        return "1.0.0.0";
    }

}

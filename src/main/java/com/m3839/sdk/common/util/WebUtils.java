/*
 * Groups WebView and browser helpers. clearDataAndCache wipes a WebView's caches, form data and
 * history. openWeb hands an http or https URL to an external viewing activity, falling back to a
 * default URL. setWebSettings applies one shared WebView configuration, with JavaScript and DOM
 * storage on and file access off.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.m3839.sdk.common.StringBuilderHelper;

public class WebUtils {

	public static final String APP_CACHE_DIRNAME = "/webcache";

	public static void clearDataAndCache(WebView wv) {
		// A null view is ignored.
		if (null == wv) {
			return;
		}
		wv.clearCache(true);
		wv.clearFormData();
		wv.clearHistory();
	}

	/**
	 * 用浏览器打开网页
	 */
	public static void openWeb(Context context, String url, String defaultUrl) {
		try {
			String paramUrl = defaultUrl;
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					paramUrl = url;
				}
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(paramUrl));
			// Failures such as ActivityNotFoundException, when no app can show the URI, are logged
			// rather than thrown.
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.e("WebUtils",
					StringBuilderHelper.newStringBuilder("e = ").append(e.getMessage()).toString());
		}
	}

	/**
	 * The suppression covers the deprecated setSavePassword call below.
	 */
	@SuppressWarnings("deprecation")
	public static WebSettings setWebSettings(WebView webView) {
		// 隐藏水平滚动条：
		webView.setHorizontalScrollBarEnabled(false);
		// 隐藏竖直滚动条：
		webView.setVerticalScrollBarEnabled(false);
		// 设置隐藏滚动条：
		webView.setScrollbarFadingEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 关闭密码保存提醒功能
		webSettings.setSavePassword(false);
		webSettings.setSupportMultipleWindows(true);

		// Text zoom is fixed at 100 percent, so the system font scale does not resize page text.
		webSettings.setTextZoom(100);

		// Media may start playing without a user gesture.
		webSettings.setMediaPlaybackRequiresUserGesture(false);

		// Enable Third-party Cookie
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

		// Enable Mixed Security Content in compatibility mode
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		// This overrides the earlier setSupportMultipleWindows(true), leaving multiple windows
		// off, and together with the line above, scripts cannot open windows.
		webSettings.setSupportMultipleWindows(false);

		// 缓存
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 本地 设置是否开启数据库存储API权限
		webSettings.setDatabaseEnabled(true);
		// 本地的存储路径
		webView.getContext().getFilesDir().getAbsolutePath();
		/** 是否允许访问文件 */
		webSettings.setAllowFileAccess(false);
		/** 是否允许file URL访问本地文件 */
		webSettings.setAllowFileAccessFromFileURLs(false);
		/** 是否允许file URL访问任意来源（包括file和别的网络scheme） */
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		// 设置Webview显示大小，解决页面太小显示不完全的问题
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		// 是否需要支持JS页面缩放 设置为不能缩放
		webSettings.setSupportZoom(false);
		// 设置内置的缩放控件
		webSettings.setBuiltInZoomControls(false);
		// 第一次进去界面不需要获得焦点
		webSettings.setNeedInitialFocus(false);
		// Pages that declare no charset are decoded as UTF-8.
		webSettings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.name());
		return webSettings;
	}
}

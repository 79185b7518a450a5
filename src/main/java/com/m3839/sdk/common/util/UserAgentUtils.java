/*
 * Returns the WebView default user agent, or the http.agent system property if WebSettings throws.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentUtils {

    public static String getDefaultUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // This is null when the property is unset.
            return System.getProperty("http.agent");
        }
    }
}

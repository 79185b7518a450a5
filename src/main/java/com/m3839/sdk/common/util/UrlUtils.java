/*
 * Builds URLs and form bodies from parameter maps. getUrl appends raw values to a URL, buildParams
 * encodes keys and values as UTF-8, and isAllowedUrl accepts only http and https URLs through
 * StringUtils.
 */
package com.m3839.sdk.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtils {

    /**
     * Appends the params as a query string, as they are: callers encode values that need it.
     */
    public static String getUrl(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // A URL that already has a query gets "&" instead of "?", so "a?x=1" with {y=2} becomes
        // "a?x=1&y=2".
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                builder.append("&");
            }
            first = false;
            // A null value becomes "key=". Pairs come out in the map's iteration order.
            builder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Form body k=v&..., URL-encoded as UTF-8.
     */
    public static String buildParams(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        // A null map gives an empty body, just as an empty map does.
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                Object value = entry.getValue();
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
        return builder.toString();
    }

    public static boolean isAllowedUrl(String url) {
        return StringUtils.isValidHttpUrl(url);
    }
}

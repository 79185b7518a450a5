package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.DefaultHttpRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;

import java.util.Map;

/**
 * Posts an error report to the SDK host; with no listener the answer is only logged.
 */
public class LogReportHelper {

    public static void reportLog(Map<String, Object> body, Map<String, String> headers, OnHttpRequestListener listener) {
        // Builds a new loader on the API config's SDK host for each report, so no loader state is
        // shared between reports.
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host())
                .requestPost("log/report", body, headers, listener != null ? listener : new DefaultHttpRequestListener());
    }
}

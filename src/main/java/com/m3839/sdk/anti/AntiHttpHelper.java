/*
 * Two static network helpers. reportRequestError sends an error log for a failed anti-addiction
 * request, tagged with the SDK version, the anti switch status, the package name and the encoded
 * user state. sendHeartbeat sends a GET to hykb/heartbeat on the anti host with the user id,
 * token, play duration, ptid and game id, and passes the result to a HeartbeatResponseListener.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;
import java.util.Map;

public final class AntiHttpHelper {
    /**
     * 上报请求错误日志
     *
     * @param requestUrl 请求url
     * @param errorCode 错误码
     * @param errorMsg 错误简述
     */
    public static void reportRequestError(String requestUrl, int errorCode, String errorMsg) {
        // extraMap describes the failure, and baseParams identifies the app and the user.
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("requestUrl", requestUrl);
        extraMap.put("errorCode", errorCode);
        extraMap.put("errorMsg", errorMsg);
        extraMap.put("action", "防沉迷接口请求");
        extraMap.put("bizType", "anti");
        extraMap.put("sdkVersion", "1.1.4.0");
        extraMap.put("fcm_switch", CommonMananger.getInstance().getAntiStatus());

        Map<String, String> baseParams = new HashMap<>();
        baseParams.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        baseParams.put("sdkVersion", "1.1.4.0");
        // The user state is Base64-encoded before it is sent as KBU.
        baseParams.put("KBU", EncryptHelper.b64Encode(SharedDataUtil.getUserState()));
        LogReportHelper.reportLog(extraMap, baseParams, null);
    }

    public static void sendHeartbeat(String gid, String token,
                              int ptid, long duration, HeartbeatCallback callback) {

        HashMap params = new HashMap<>();
        // String values are made by concatenating with "", so a null token or gid is sent as the
        // text "null"; ptid alone is stored as an Integer.
        params.put("uid", "" + SharedDataUtil.getUserId());
        params.put("token", "" + token);
        params.put("duration", "" + duration);
        params.put("ptid", ptid);

        HeartbeatHeadersBuilder headersBuilder = new HeartbeatHeadersBuilder();
        HttpLoader httpLoader = new HttpLoader(
                GlobalManager.getInstance().getApiConfig().apiAntiHost());

        // gid is added after the loader is created but before the request, so it is still sent;
        // the listener receives the same map that was sent.
        params.put("gid", "" + gid);

        httpLoader.requestGet("hykb/heartbeat",
                params, headersBuilder.build(), new HeartbeatResponseListener(callback, params));
    }
}

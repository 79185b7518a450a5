/*
 * Builds and sends login-related HTTP requests and failure log reports. The SDK-host calls share
 * one pattern: the game id, a millisecond timestamp and a VerifyUtils signature over them in the
 * body, plus buildHeaders. The user calls also add a KBU header holding Base64 of
 * userId|type|token. requestAccessToken instead posts a JSON command object to a different host,
 * and both report methods send a fixed-shape log body through LogReportHelper.
 */
package com.m3839.sdk.login;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录授权接口
 */
public final class LoginRequests {

    /**
     * The signature covers gameId, userId, the path user/grant and the timestamp string, so the
     * same timestamp must go into both the signature and the time parameter. The listener is
     * wrapped in LogRequestListener so that it also receives the host and these params.
     */
    public static void requestGrant(String userId, String type, String token, LoginHttpListener loginHttpListener) {
        String gameId = CommonMananger.getInstance().getGameId();
        long timestamp = System.currentTimeMillis();
        String sign = VerifyUtils.getVerifySign(gameId, userId, "user/grant",
                String.valueOf(timestamp), "YOUR_SDK_SECRET");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", timestamp);
        params.put("sign", sign);
        Context context = CommonMananger.getInstance().getContext();
        // versionCode is added only when CommonMananger currently holds a context.
        if (context != null) {
            params.put("versionCode", AppUtils.getVersionCode(context, context.getPackageName()));
        }

        HashMap<String, String> header = buildHeaders();
        StringBuilder sb = new StringBuilder();
        // Example: userId "42", type "1" and token "abc" give 42|1|abc, which is Base64 encoded
        // into KBU; a null part appears as the text null.
        sb.append(userId).append("|").append(type).append("|").append(token);
        header.put("KBU", EncryptHelper.b64Encode(sb.toString()));
        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("user/grant", params, header,
                new LogRequestListener(loginHttpListener, httpLoader, params));
    }

    /**
     * 请求AccessToken
     * @param userId 用户ID
     * @param userToken userToken
     * @param accessTokenResponse OnHttpRequestListener callback
     */
    public static void requestAccessToken(String userId, String type, String userToken,
                                          AccessTokenResponseListener accessTokenResponse) {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("c", "authgame");
            requestData.put("a", "getAccessToken");
            requestData.put("v", "1546");
            requestData.put("app_id", CommonMananger.getInstance().getGameId());
            requestData.put("uid", userId);
            requestData.put("type", type);
            requestData.put("user_token", userToken);
        } catch (JSONException e) {
            // A JSONException here is only printed, and whatever fields were already added are
            // still posted.
            e.printStackTrace();
        }
        // This request goes to apiHykbHost rather than the SDK host, and this requestPost overload
        // receives no header map.
        HttpLoader loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiHykbHost());
        loader.requestPost("kuaibao/android/devsdk.php", requestData, accessTokenResponse);
    }

    /**
     * 请求用户信息
     * @param userId 用户ID
     * @param userToken userToken
     * @param listener UserExtInfoResponseListener
     */
    public static void requestUserInfo(String userId, String type, String userToken, UserExtInfoResponseListener listener) {
        String gameId = CommonMananger.getInstance().getGameId();
        long timestamp = System.currentTimeMillis();
        String sign = VerifyUtils.getVerifySign(gameId, userId, "user/info",
                String.valueOf(timestamp), "YOUR_SDK_SECRET");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", timestamp);
        params.put("sign", sign);

        HashMap<String, String> headers = buildHeaders();
        StringBuilder sb = new StringBuilder();
        sb.append(userId).append("|").append(type).append("|").append(userToken);
        headers.put("KBU", EncryptHelper.b64Encode(sb.toString()));
        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        // Unlike in requestGrant, the listener gets no host or params, and no versionCode is sent.
        httpLoader.requestPost("user/info", params, headers,
                new DelegatingRequestListener(listener));
    }

    /**
     * 上报授权失败日志
     * @param statusCode int
     * @param msg String
     */
    public static void reportAuthFailure(int statusCode, String msg) {
        // requestUrl is sent as an empty string, and reportLog gets no listener, so the outcome of
        // the report is not observed.
        HashMap<String, Object> logBody = new HashMap<>();
        logBody.put("requestUrl", "");
        logBody.put("errorCode", statusCode);
        logBody.put("errorMsg", msg);
        logBody.put("action", "快爆app授权失败");
        logBody.put("bizType", "login");
        logBody.put("sdkVersion", "1.2.5.5");
        HashMap<String, String> headers = buildHeaders();
        LogReportHelper.reportLog(logBody, headers, null);
    }

    /**
     * 上报用户校验失败日志
     * @param requestUrl String
     * @param statusCode int
     * @param msg String
     */
    public static void reportUserCheckFailure(String requestUrl, int statusCode, String msg) {
        HashMap<String, Object> logBody = new HashMap<>();
        logBody.put("requestUrl", requestUrl);
        logBody.put("errorCode", statusCode);
        logBody.put("errorMsg", msg);
        logBody.put("action", "用户校验");
        logBody.put("bizType", "login");
        logBody.put("sdkVersion", "1.2.5.5");
        HashMap<String, String> headers = buildHeaders();
        LogReportHelper.reportLog(logBody, headers, null);
    }

    /**
     * Every request in this class starts from these headers. handlerApiHeader lets GlobalManager
     * add its own entries to the same map, and callers may then add KBU. CommonMananger must hold
     * a context, because its package name is read without a check.
     */
    public static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.2.5.5");
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }

    public static HashMap buildGameParams() {
        String gameId = CommonMananger.getInstance().getGameId();
        long timestamp = System.currentTimeMillis();
        // game/init is signed with the fixed user id "0", where the user calls pass the real
        // userId.
        String sign = VerifyUtils.getVerifySign(gameId, "0", "game/init",
                String.valueOf(timestamp), "YOUR_SDK_SECRET");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", timestamp);
        params.put("sign", sign);
        return params;
    }

}

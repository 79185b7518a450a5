/*
 * Builds the body and the headers for IM requests from the common SDK state. The body carries the
 * game id with the caller's openId and clientToken.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;

import java.util.HashMap;

/**
 * im请求参数
 */
public final class RequestParams {

    /**
     * config/user/init 的请求体
     */
    public static HashMap buildBody(String openId, String clientToken) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("gameId", CommonMananger.getInstance().getGameId());
        param.put("openId", openId);
        param.put("clientToken", clientToken);
        return param;
    }

    public static HashMap buildHeaders() {
        HashMap<String, String> headParam = new HashMap<>();
        headParam.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headParam.put("sdkVersion", CommonMananger.getInstance().getSDKVersion());
        // The global manager gets the filled map last, so it can add its own API header entries
        // after the package name and SDK version.
        GlobalManager.getInstance().handlerApiHeader(headParam);
        return headParam;
    }
}

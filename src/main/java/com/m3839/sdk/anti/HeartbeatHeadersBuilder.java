/*
 * Builds a fresh header map on each call with the package name, a fixed SDK version and the base64
 * of the stored user state, then lets GlobalManager add its common API headers.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 心跳请求头
 */
public final class HeartbeatHeadersBuilder {

    public Map<String, String> build() {
        Map<String, String> headers = new HashMap<>();
        headers.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.1.4.0");
        headers.put("KBU", EncryptHelper.b64Encode(SharedDataUtil.getUserState()));
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }
}

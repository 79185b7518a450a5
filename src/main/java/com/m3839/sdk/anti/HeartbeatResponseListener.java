/*
 * Parses a heartbeat response body: code 1000 yields an AntiConfigResponse built from data, and
 * any other code goes through onError. onError reports the failed call, with the heartbeat URL
 * rebuilt from the current anti host and the request params, then tells the callback.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 心跳接口响应：code 1000 时解析 data，否则上报错误并回调失败
 */
public final class HeartbeatResponseListener extends SimpleHttpRequestListener {
    private final HeartbeatCallback callback;
    private final Map<String, Object> params;

    public HeartbeatResponseListener(HeartbeatCallback callback, Map<String, Object> params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onResult(String result) throws JSONException {
        // A body that is not JSON throws JSONException out of onResult instead of reaching
        // onError.
        JSONObject object = new JSONObject(result);
        int code = object.optInt("code");
        if (code != 1000) {
            // Routing through onError sends server errors and transport errors down the same
            // report-and-fail path.
            onError(code, object.optString("msg"));
            return;
        }
        AntiConfigResponse response = new AntiConfigResponse();
        response.parseFromJson(object.optJSONObject("data"));
        callback.onHeartbeatSuccess(response);
    }

    @Override
    public void onError(int code, String message) {
        AntiHttpHelper.reportRequestError(UrlUtils.getUrl(GlobalManager.getInstance().getApiConfig()
                .apiAntiHost().currentHost + "hykb/heartbeat", params), code, message);
        callback.onHeartbeatFailure(code, message);
    }
}

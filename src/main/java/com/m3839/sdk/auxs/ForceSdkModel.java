/*
 * Sends the device check request and maps its JSON reply to a Boolean. requestCheck builds the
 * device query and the headers, then issues a GET whose reply goes to OfflineCacheRequestListener.
 * That listener either caches a fresh reply or falls back to the cached one, and both paths end in
 * parseResponse.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public final class ForceSdkModel implements IBaseModel {

    public HttpLoader loader;

    public ForceSdkModel() {
        // The host is read once here, so later changes to the API config do not reach this loader.
        this.loader = new HttpLoader(
                GlobalManager.getInstance().getApiConfig().apiSDK3839Host()
        );
    }

    /**
     * getInt("code") and getString("msg") both throw JSONException when the field is missing or
     * has the wrong type, so such a reply never reaches the callback. For example, a reply with
     * code 200 yields loadSuccess(false).
     */
    public static void parseResponse(ForceSdkModel model, String response,
                                              OnRequestListener callback) throws JSONException {
        JSONObject jsonObj = new JSONObject(response);
        int code = jsonObj.getInt("code");
        jsonObj.getString("msg");
        if (callback != null) {
            // 仅当 code 为 113 时回调 true
            boolean success = code == 113;
            callback.loadSuccess(success);
        }
    }

    public final void requestCheck(CheckRequestListener callback) {
        HashMap deviceParams = RequestParams.buildDeviceParams();
        HashMap headerParams = RequestParams.buildHeaderParams();

        OfflineCacheRequestListener listener = new OfflineCacheRequestListener(this, callback);
        // The result is delivered through the listener rather than returned, and no cache lookup
        // happens unless the request fails.
        loader.requestGet("game/forceSdk/check", deviceParams, headerParams, listener);
    }
}

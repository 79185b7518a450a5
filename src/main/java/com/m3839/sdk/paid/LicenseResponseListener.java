package com.m3839.sdk.paid;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the HTTP response of the game config request.
 *
 * - onResult(): parses game icon/name from response and sets them in CommonMananger.
 * - onError():  notifies listener of the failure.
 */
public final class LicenseResponseListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;

    /**
     * Takes the concrete CheckRequestListener but stores it under the OnRequestListener interface.
     */
    public LicenseResponseListener(CheckRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        // optInt yields 0 for a missing or non-numeric code, which falls to the failure branch.
        int code = jsonObject.optInt("code");
        JSONObject resultObj = jsonObject.optJSONObject("result");

        // Only code 100 counts as success; every other code is passed to loadFailure.
        if (code == 100) {
            int licenseStatus = resultObj.optInt("type");
            String gameName = resultObj.optString("appname");
            String gameIcon = resultObj.optString("icon");
            // Cache game icon and name
            CommonMananger.getInstance().setGameIcon(gameIcon);
            CommonMananger.getInstance().setGameName(gameName);
            // Called after the icon and name are cached, so the listener can already read them.
            listener.loadSuccess(licenseStatus);
        } else {
            // optString yields an empty string when "msg" is absent.
            String msg = jsonObject.optString("msg");
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public final void onError(int code, String msg) {
        listener.loadFailure(code, msg);
    }
}

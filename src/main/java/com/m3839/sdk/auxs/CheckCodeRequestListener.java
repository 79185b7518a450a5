/*
 * Parses a code-check response and reports it to an OnRequestListener. Code 100 with a data object
 * is a success carrying the gift bag name; anything else goes to loadFailure with the server code
 * and message. For an activation code (type 1) that passes, it first records the activation
 * offline, even when the data object is missing.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckCodeRequestListener extends SimpleHttpRequestListener {

        public final int type;
        public final OnRequestListener listener;

        public CheckCodeRequestListener(int type, OnRequestListener listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onResult(String jsonText) throws JSONException {
            JSONObject data = new JSONObject(jsonText);
            int code = data.getInt("code");
            // This is saved before msg and data are read, so a passed activation stays recorded
            // even when reading msg then throws.
            if (type == 1 && code == 100) {
                String localText = PreferencesUtils.getOfflineAuxsActivation();
                // 存储激活码激活状态到本地
                if (!StringUtils.isEmpty(localText)) {
                    // Only an existing offline record gets its code set to 113; with none stored,
                    // only the device is saved.
                    JSONObject localOneLogin = new JSONObject(localText);
                    localOneLogin.put("code", 113);
                    PreferencesUtils.saveOfflineAuxsActivation(localOneLogin.toString());
                }
                String device = CommonMananger.getInstance().getDevice();
                PreferencesUtils.saveOfflineAuxsActivationDevice(device);
            }

            String msg = data.getString("msg");
            JSONObject extraRoot = data.optJSONObject("data");
            // Example: code 100 without a data object, or code 117, goes to onError and so to
            // loadFailure.
            if (code == 100 && extraRoot != null) {
                String giftbagName = extraRoot.optString("giftbag_name");
                AuxResult result = new AuxResult(giftbagName, type, code, msg);
                if (listener != null) {
                    listener.loadSuccess(result);
                }
            } else {
                onError(code, msg);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (listener != null) listener.loadFailure(code, message);
        }
    }

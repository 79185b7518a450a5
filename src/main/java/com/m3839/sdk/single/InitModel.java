/*
 * Sends the login-switch POST and turns its JSON reply into a PolicyConfig. requestLoginSwitch
 * hands the reply to InitResponseListener, which calls the static parseResponse. Code 1000 goes to
 * loadSuccess and any other code goes to loadFailure with the reply's msg.
 */
package com.m3839.sdk.single;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitModel implements IBaseModel {

    public HttpLoader loader;

    public InitModel() {
        loader = new HttpLoader(
                GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    public void requestLoginSwitch(
            String gameId,
            final OnRequestListener callback
    ) {
        loader.requestPost("game/init/loginSwitch",
                RequestParams.getLoginSwitchParams(gameId),
                RequestParams.getCommonHeaders(),
                new InitResponseListener(this, callback));
    }

    public static void parseResponse(
            InitModel model,
            String result,
            OnRequestListener callback
    ) throws JSONException {

        JSONObject json = new JSONObject(result);
        int code = json.optInt("code");
        String msg = json.optString("msg");

        // A missing data object still yields an empty PolicyConfig rather than null.
        JSONObject data = json.optJSONObject("data");
        PolicyConfig policy = PolicyConfig.fromJson(data);
        // Only 1000 counts as success. A reply with no code field reads as 0 and is treated as a
        // failure.
        if (code == 1000) {
            callback.loadSuccess(policy);
        } else if (callback != null) {
            callback.loadFailure(code, msg);
        }
    }
}

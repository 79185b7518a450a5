/*
 * Builds the JSON parameters for an alive-check call: fixed values for c, a and v, plus the game
 * id from CommonMananger and the stored user id, type and token.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class AliveCheckRequest {

    /**
     * Each call reads the current game id and stored credentials, so every object reflects the
     * latest login. Any put failure is thrown to the caller.
     */
    public static JSONObject buildCheckAliveParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("c", "authgame");
        params.put("a", "checkAlive");
        params.put("v", "1546");
        params.put("app_id", CommonMananger.getInstance().getGameId());
        params.put("uid", SharedDataUtil.getUserId());
        params.put("type", SharedDataUtil.getType());
        params.put("user_token", SharedDataUtil.getToken());
        return params;
    }
}

/*
 * Builds the header map and the signed parameter map for the check-config request.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

public final class CheckRequestUtils {
    public static HashMap buildHeaders() {
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        params.put("sdkVersion", "1.0.5.0");
        // handlerApiHeader gets the map after packageName and sdkVersion are in it, so it sees
        // both and can add to the same map.
        GlobalManager.getInstance().handlerApiHeader(params);
        return params;
    }

    public static HashMap buildSignParams() {

        String gameId = CommonMananger.getInstance().getGameId();
        long now = System.currentTimeMillis();
        // The sign covers the game id, a fixed "0", the request path and the timestamp; the same
        // now value is sent as "time", so the two stay consistent.
        String sign = VerifyUtils.getVerifySign(gameId, "0", "game/forceSdk/getCheckConfig", String.valueOf(now), "YOUR_SIGN_KEY");

        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", now);
        params.put("sign", sign);
        return params;
    }

}

/*
 * Builds the header map and the signed body map for the login-switch request.
 */
package com.m3839.sdk.single;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

public final class RequestParams {

    /**
     * Needs CommonMananger's context, which FcmSdkImpl.init sets before the request.
     */
    public static HashMap getCommonHeaders(){
        HashMap<String, String> headParam = new HashMap<>();
        headParam.put("packageName",CommonMananger.getInstance()
                .getContext().getPackageName());
        headParam.put("sdkVersion", "1.2.4.1");

        GlobalManager.getInstance().handlerApiHeader(headParam);
        return  headParam;
    }

    public static HashMap getLoginSwitchParams(String gameId) {
        long time = System.currentTimeMillis();
        String appKey ="YOUR_APP_KEY";
        // The sign covers gameId, a fixed "0", the request path and the same time value that is
        // sent in the body. The server check therefore depends on time being read only once here.
        String sign = VerifyUtils.getVerifySign(
                gameId,
                "0",
                "game/init/loginSwitch",
                String.valueOf(time),
                appKey);
        HashMap<String, Object> param = new HashMap<>();
        param.put("gameId", gameId);
        param.put("time", time);
        param.put("sign", sign);
        return param;
    }

}

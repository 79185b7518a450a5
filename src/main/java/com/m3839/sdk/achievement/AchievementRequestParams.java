/*
 * Builds the headers, signed parameter maps and panel URL for achievement requests, reading the
 * game id and context from CommonMananger and the user id and state from SharedDataUtil. Each
 * signed map reads the clock once, so the time it sends is the same one that was signed.
 */
package com.m3839.sdk.achievement;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.env.ApiConfigOnlineTest;
import com.m3839.sdk.common.env.IApiConfig;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

public final class AchievementRequestParams {
    public static HashMap buildHeaders() {
        HashMap map = new HashMap();

        // The KBU header is sent only when a user state is stored, encoded with
        // EncryptHelper.b64Encode.
        if (!TextUtils.isEmpty(SharedDataUtil.getUserState())) {
            map.put("KBU", EncryptHelper.b64Encode(SharedDataUtil.getUserState()));
        }

        Context context = CommonMananger.getInstance().getContext();
        String packageName = context.getPackageName();
        map.put("packageName", packageName);
        map.put("sdkVersion", "1.0.0.0");

        GlobalManager.getInstance().handlerApiHeader(map);
        return map;
    }

    public static HashMap buildSignParams() {
        String userId = SharedDataUtil.getUserId();
        String gameId = CommonMananger.getInstance().getGameId();
        long time = System.currentTimeMillis();
        String signKey = "YOUR_SIGN_KEY";
        // The sign covers game id, user id, this endpoint path and the time as a string; the user
        // id is signed but not sent as a parameter.
        String sign = VerifyUtils.getVerifySign(gameId, userId, "achievement/achievement/init", String.valueOf(time), signKey);

        HashMap params = new HashMap();
        params.put("gameId", gameId);
        params.put("time", time);
        params.put("sign", sign);
        return params;
    }

    public static String getAchievementUrl() {
        IApiConfig apiConfig = GlobalManager.getInstance().getApiConfig();

        String baseUrl = apiConfig.apiSDK3839Host().currentHost;
        // Host and path are joined with no separator; the online test config gets an online-test/
        // prefix, e.g. host + online-test/achievement-static/index.html?gameId=G&orientation=O.
        String path = "achievement-static/index.html";

        // 线上测试环境使用 online-test 路径
        if (apiConfig instanceof ApiConfigOnlineTest) {
            path = "online-test/" + path;
        }

        return baseUrl + path + "?gameId=" + CommonMananger.getInstance().getGameId()
                + "&orientation=" + CommonMananger.getInstance().getOrientation();
    }

    public static HashMap buildIncrementParams(int step, String achievementId) {
        String userId = SharedDataUtil.getUserId();
        String gameId = CommonMananger.getInstance().getGameId();
        long time = System.currentTimeMillis();
        String signKey = "YOUR_SIGN_KEY";
        // Same signing as buildSignParams but over the increment path; extralId and step are added
        // to the map outside the sign.
        String sign = VerifyUtils.getVerifySign(gameId, userId, "achievement/achievement/increment", String.valueOf(time), signKey);

        HashMap params = new HashMap();
        params.put("gameId", gameId);
        params.put("time", time);
        params.put("sign", sign);
        params.put("extralId", achievementId);
        params.put("step", step);
        return params;
    }
}

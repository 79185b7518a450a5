/*
 * Builds the query and header maps sent with the SDK's requests, taking the game id, device id and
 * context from CommonMananger. The maps are raw HashMaps, so their values can be of several types.
 */
package com.m3839.sdk.auxs;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

public final class RequestParams {

    /**
     * isTest is true whenever the named config file exists in the app's assets, so shipping that
     * file marks every init request as a test.
     */
    public static HashMap buildInitParams() {
        HashMap params = new HashMap();
        Context context = CommonMananger.getInstance().getContext();
        /* 游戏id */
        params.put("gameId", CommonMananger.getInstance().getGameId());
        /* 游戏 versionCode */
        params.put("versionId", AppUtils.getAppVersionCode(context));
        /* 是否是模拟数据 */
        params.put("isTest", AssetsUtils.hasConfig(context, "hykb_auxs_init_mock.ini"));
        return params;
    }

    public static HashMap buildHeaderParams() {
        // 构造请求头部参数
        HashMap<String, String> header = new HashMap<>();
        header.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        header.put("sdkVersion", "1.1.7.1");
        // Runs after the two fixed entries are added, so it sees them and can read or replace
        // them.
        GlobalManager.getInstance().handlerApiHeader(header);
        return header;
    }

    /**
     * Also sends the device id, the same value OfflineCacheRequestListener compares against the
     * device saved with its cache.
     */
    public static HashMap buildCodeParams(int type, String activationCode) {
        // 构造请求参数
        HashMap params = new HashMap();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("code", activationCode);
        params.put("type", type);
        params.put("device", CommonMananger.getInstance().getDevice());
        return params;
    }

    public static HashMap buildPageTurnParams() {
        // 构造带签名的请求参数
        HashMap params = new HashMap();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        String gameId = CommonMananger.getInstance().getGameId();
        // index, api and the key are used only for the signature; the query itself holds gameId,
        // time and sign.
        String index = "0";
        String api = "game/forceSdk/pageTurn";
        long time = System.currentTimeMillis();
        // The same millisecond value is signed as a string and sent as a long under time, so both
        // carry one instant.
        String timeStr = String.valueOf(time);
        String secretKey = "YOUR_SIGN_KEY";
        String verifySign = VerifyUtils.getVerifySign(gameId, index, api, timeStr, secretKey);
        params.put("time", time);
        params.put("sign", verifySign);
        return params;
    }

    public static HashMap buildDeviceParams() {
        // 构造请求参数
        HashMap params = new HashMap();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        // ForceSdkModel.requestCheck uses this as the query for the check request.
        params.put("device", CommonMananger.getInstance().getDevice());
        return params;
    }
}

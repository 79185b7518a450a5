/*
 * Builds and sends the payment HTTP calls: loading the pay configuration, submitting an order,
 * notifying and querying a result, and two log reports whose outcome is only logged. Each request
 * method reads the game id from CommonMananger and fills a fresh parameter map. It then creates a
 * new HttpLoader on the host from GlobalManager's API config and posts to a relative path with the
 * headers from buildCommonHeaders. Only the config and submit calls are signed: VerifyUtils gets
 * gameId, userId, the path and the current millisecond time, and that same time is sent so the
 * server can recompute the signature.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.DefaultHttpRequestListener;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.DateUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.common.util.VerifyUtils;

import java.util.HashMap;

public final class PayApiHelper {

    /***
     * 构建请求头
     */
    public static HashMap buildCommonHeaders() {
        // A new map is built on every call, so no request shares or inherits headers from another.
        // The user state from SharedDataUtil is Base64-encoded into KBU. GlobalManager's
        // handlerApiHeader receives the map only after these fixed entries are in place.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("packageName",
                CommonMananger.getInstance().getContext()
                        .getPackageName());
        // The same version literal is sent as the version parameter by notifyPayResult and both
        // report methods, so these values have to change together.
        headers.put("sdkVersion", "1.2.9.2");
        headers.put("KBU", EncryptHelper.b64Encode(SharedDataUtil.getUserState()));
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }

    /***
     * 获取支付配置信息
     */
    public static void requestPayConfig(PayConfigHttpListener listener) {
        String gameId = CommonMananger.getInstance().getGameId();
        String userId = SharedDataUtil.getUserId();
        // timeMillis is both signed and sent as time. The map must carry this same variable; a
        // second call to currentTimeMillis would no longer match the signed value.
        long timeMillis = System.currentTimeMillis();
        String sign = VerifyUtils.getVerifySign(
                gameId,
                userId,
                "pay/config",
                String.valueOf(timeMillis),
                "SIGN_KEY_PLACEHOLDER");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("time", timeMillis);
        params.put("sign", sign);
        params.put("qqWx", 1);

        // A new loader is made for every request, so no connection state is kept between calls.
        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("pay/config",
                params,
                buildCommonHeaders(),
                listener);
    }

    /**
     * Sends one order built from PayInfo plus the chosen payTyp, and takes the user's nickname
     * from SharedDataUtil rather than from info. The signature covers only gameId, userId, path
     * and time, not the order fields, so changing them does not change sign.
     */
    public static void submitPayOrder(PayInfo info,String payTyp,
                                      PayRequestListener listener) {
        String gameId = CommonMananger.getInstance().getGameId();
        String userId = SharedDataUtil.getUserId();
        long timeMillis = System.currentTimeMillis();
        String sign = VerifyUtils.getVerifySign(
                gameId,
                userId,
                "pay/submit",
                String.valueOf(timeMillis),
                "SIGN_KEY_PLACEHOLDER");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);  // 游戏ID
        params.put("cpOrderId", info.cpOrderId);  // CP订单号
        params.put("money", info.money);  // 支付金额
        params.put("userName", SharedDataUtil.getUserNick());  // 用户昵称
        params.put("server", info.server);  // 区服
        params.put("goodsName", info.goodsName);  // 商品名称
        params.put("payType", payTyp);  // 支付方式
        params.put("ext", info.ext);  // 扩展字段
        params.put("time", timeMillis);
        params.put("sign", sign);
		params.put("qqWx", 1);

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("pay/submit",
                params,
                buildCommonHeaders(),
                listener);
    }

    /**
     * 通知服务器支付结果
     */
    public static void notifyPayResult(String orderId, String content,
                                       DefaultHttpRequestListener listener) {
                // Unsigned and untimed: only gameId, orderId, the raw content string and the SDK
                // version go to pay/notify. The caller's listener receives the response.
                String gameId = CommonMananger.getInstance().getGameId();
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId", gameId);
                params.put("orderId", orderId);
                params.put("content", content);
                params.put("version", "1.2.9.2");

                HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
                httpLoader.requestPost("pay/notify",
                        params,
                        buildCommonHeaders(),
                        listener);
    }

    /**
     * 查询订单状态
     */
    public static void queryPayOrder(String orderId, String type,
                                     PayQueryListener listener) {
                // Posts to pay/search without a signature or time; orderId and type are passed
                // through unchanged.
                String gameId = CommonMananger.getInstance().getGameId();
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId", gameId);
                params.put("orderId", orderId);
                params.put("type", type);

                HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
                httpLoader.requestPost("pay/search",
                        params,
                        buildCommonHeaders(),
                        listener);
    }

    /**
     * amount is sent under the key money. time here is DateUtils' current time, not the
     * millisecond value used by the signed calls. Failures are only logged, so nothing is retried
     * or reported back to a caller.
     */
    public static void reportNotifyGoods(String cpOrderId,
                                         String amount,String goodsName) {
        String gameId = CommonMananger.getInstance().getGameId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cpOrderId", cpOrderId);
        params.put("money", amount);
        params.put("goodsName", goodsName);
        params.put("gameId", gameId);
        params.put("time", DateUtils.getCurrentTime());
        params.put("version", "1.2.9.2");

        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("pay/log",
                params,
                buildCommonHeaders(),
                new OnHttpRequestListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        LogUtils.i("PayApiHelper", "reportNotifyGoods:" + response);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        LogUtils.i("PayApiHelper", "reportNotifyGoods code:" + code + ",msg:" + msg);
                    }
                });
    }

    /**
     * Shares the pay/log path with reportNotifyGoods. The fixed pay_callback entry distinguishes
     * this kind of log from a goods report, which carries money and goodsName instead.
     */
    public static void reportUnityCallback(String cpOrderId) {
        String gameId = CommonMananger.getInstance().getGameId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_callback", "unity callback");
        params.put("cpOrderId", cpOrderId);
        params.put("gameId", gameId);
        params.put("time", DateUtils.getCurrentTime());
        params.put("version", "1.2.9.2");
        HttpLoader httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
        httpLoader.requestPost("pay/log",
                params,
                buildCommonHeaders(),
                new OnHttpRequestListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        LogUtils.i("PayApiHelper", "unityCallBackReport:" + response);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        LogUtils.i("PayApiHelper", "unityCallBackReport code:" + code + ",msg:" + msg);
                    }
                });
    }
}

/*
 * Builds the request parameters for each DLC endpoint and sends them as a two-step signed GET.
 * Each API method fills a HashMap with gameId, usually the stored user id, and its own fields,
 * then calls requestWithTime, which first fetches the server time. TimeSyncResponseListener then
 * adds time and sign through signParams and issues the real request, and the reply goes to that
 * endpoint's response listener. setGameCredentials must run first, since gameId and secret feed
 * every parameter map and signature.
 */
package com.m3839.sdk.dlc;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.encrypt.Md5Utils;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class DlcModel extends AbstractModel<DlcPresenterContract> implements DlcApi {
    /**
     * Created once against the configured DLC host. TimeSyncResponseListener also uses it to send
     * the second request.
     */
    public HttpLoader loader;
    /**
     * Both stay null until setGameCredentials runs; secret is the signing key and is also what
     * getKey returns.
     */
    public String gameId, secret;

    public DlcModel(DlcPresenterContract presenter) {
        super(presenter);
        loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiHykbDLCHost());
    }

    /**
     * 参数按键排序后拼接，末尾追加密钥，取 MD5 作为签名
     */
    public static String signParams(DlcModel model, Map map) {
        // TreeMap puts the keys in natural String order, so the signature does not depend on
        // HashMap iteration order.
        TreeMap sorted = new TreeMap<>(map);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) sorted.entrySet()) {
            LogUtils.i(model.TAG, "=================" + (String) entry.getKey() + ":" + entry.getValue());
            // Pairs are joined as key=value with no separator, so {gameId=7, barrier=2} becomes
            // barrier=2gameId=7 before the secret is appended.
            builder.append((String) entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }
        LogUtils.i(model.TAG, "=====\u62fc\u63a5====" + builder.toString());
        builder.append(model.secret);
        return Md5Utils.md5(builder.toString());
    }

    @Override
    public final void setGameCredentials(String gameId, String gameKey) {
        this.gameId = gameId;
        this.secret = gameKey;
    }

    @Override
    public final void initialize(OnRequestListener listener) {
        HashMap map = new HashMap();
        map.put("gameId", "" + gameId);
        requestWithTime("api/init/config", map, new InitResponseListener(this, listener));
    }

    /**
     * 兑换或者保存道具（获取订单号）
     *
     * @param barrier 关卡
     * @param listener 接口回调
     */
    @Override
    public final void createOrder(int barrier, String price, OnRequestListener listener) {
        HashMap map = new HashMap();
        map.put("gameId", "" + gameId);
        // The user id is read from SharedDataUtil at call time, so each request uses the currently
        // stored user.
        map.put("userId", "" + SharedDataUtil.getUserId());
        map.put("price", "" + price);
        map.put("barrier", "" + barrier);
        requestWithTime("api/order/getOrderId", map, new OrderIdResponseListener(this, listener));
    }

    @Override
    public final void queryAllSkus(OnRequestListener listener) {
        HashMap map = new HashMap();
        map.put("gameId", "" + gameId);
        map.put("userId", "" + SharedDataUtil.getUserId());
        requestWithTime("api/order/records", map, new QueryAllResponseListener(this, listener));
    }

    /**
     * 按关卡查询订单状态
     *
     * @param barrier 关卡
     * @param listener 接口回调
     */
    @Override
    public final void searchOrder(int barrier, OnRequestListener listener) {
        HashMap map = new HashMap();
        map.put("gameId", "" + gameId);
        map.put("userId", "" + SharedDataUtil.getUserId());
        map.put("barrier", "" + barrier);
        requestWithTime("api/order/search", map, new OrderSearchResponseListener(this, listener));
    }

    /**
     * 保存道具（激活兑换码）
     *
     * @param barrier     关卡
     * @param code        兑换码
     * @param listener 接口回调
     */
    @Override
    public final void activateCode(int barrier, String code, OnRequestListener listener) {
        HashMap map = new HashMap();
        map.put("gameId", "" + gameId);
        map.put("userId", "" + SharedDataUtil.getUserId());
        map.put("barrier", "" + barrier);
        map.put("code", "" + code);
        requestWithTime("api/activation/active", map, new ActivateResponseListener(this, listener));
    }

    /**
     * 查询激活兑换码接口
     *
     * @param code     兑换码
     * @param listener 接口回调
     */
    @Override
    public final void triggerActivation(String code, OnRequestListener listener) {
        HashMap map = new HashMap();
        map.put("gameId", "" + gameId);
        map.put("userId", "" + SharedDataUtil.getUserId());
        map.put("code", "" + code);
        requestWithTime("api/activation/trigger", map, new TriggerResponseListener(this, listener));
    }

    /**
     * 获取 时间戳 参数 签名
     *
     * @param path  接口
     * @param params 请求数据
     * @param listener 网络请求回调
     */
    public final void requestWithTime(String path, final HashMap params, OnHttpRequestListener listener) {
        // The time request sends an empty map; the caller's params are completed and signed only
        // after the time arrives.
        HashMap<String, Object> map = new HashMap<>();
        // The path and listener travel inside TimeSyncResponseListener, so nothing is sent to path
        // if the time request fails.
        loader.requestGet("api/init/getTime", map, new TimeSyncResponseListener(this, listener, params, path));
    }

    @Override
    public final String getKey() {
        // Returns the full secret; DlcPresenter takes its first 16 characters as the key for
        // AesCodeDecoder.decryptToInt.
        return secret;
    }
}

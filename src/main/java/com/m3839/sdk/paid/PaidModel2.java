/*
 * Sends the paid-check POST and the network-bad config GET through one HttpLoader bound to the
 * Hykb API host, and turns their replies into state. Paid-check replies are RSA-decoded with the
 * session public key and split on '|' into a ServerResponse, with field 5 also stored as the anti
 * status. The network-bad page's result.content and result.tips are stored in CommonMananger.
 */
package com.m3839.sdk.paid;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaidModel2 implements IBaseModel {

    public final HttpLoader loader;

    public PaidModel2() {
        // The host is read once here, so a later change of API config does not reach an existing
        // model.
        this.loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiHykbHost());
    }

    public static void saveNetworkBadInfo(String content) {
        // Empty or null content, which the fetch error path sends, leaves the stored content and
        // tips unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Malformed JSON is swallowed, so the previously stored values stay in place.
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject obj2 = jsonObject.optJSONObject("result");
            String content2 = obj2.optString("content");
            String tips2 = obj2.optString("tips");
            CommonMananger.getInstance().setNetworkBadContent(content2);
            CommonMananger.getInstance().setNetworkBadTips(tips2);
        } catch (JSONException ignore) {
        }
    }

    /**
     * 请求支付信息
     */
    public void requestPaidInfo(String userName, String userNick, String userToken, String productID,
                         String productPrice, String productDesc,
                         PaidOrderManager.RequestListener requestListener) throws JSONException {
        JSONObject body = PaidRequestFactory.buildCheckBody(userName, userNick, userToken, productID,
                productPrice, productDesc);
        // The reply goes to PaidRequestListener, which decodes it with parseResult before calling
        // requestListener.
        loader.requestPost("kuaibao/android/devsdk.php",
                body, new PaidRequestListener(requestListener));
    }

    /**
     * 解析并解密服务器返回的响应结果
     */
    public static ServerResponse parseResult(String target) {
        String result = EncryptHelper.rsaDecode(target,PaidSession.getPublicKey());
        LogUtils.i("PaidModel", "result -->" + result);

        // An empty or null decode result yields a ServerResponse holding an empty string.
        if (TextUtils.isEmpty(result)) {
            return new ServerResponse("");
        }

        String[] results = result.split("\\|");
        // With seven or more fields, fields 0, 1, 4 and 6 build the response and field 5 is parsed
        // as the anti status; for example "a|b|c|d|e|1|g" stores 1 and returns ServerResponse(a,
        // b, e, g), and fields 2 and 3 are not read.
        if (result.contains("|") && results.length >= 7 ) {
            CommonMananger.getInstance().setAntiStatus(Integer.parseInt(results[5]));
            return new ServerResponse(
                    results[0],
                    results[1],
                    results[4],
                    results[6]
            );
        } else if (result.contains("|")) {
            return new ServerResponse(results[0]);
        } else {
            return new ServerResponse(result);
        }
    }



    /**
     * 拉取网络异常配置
     */
    public void fetchNetworkBadConfig() {
        // Fixed page on the same host, fetched with no parameters; both outcomes go through
        // saveNetworkBadInfo.
        loader.requestGet( "cdn/android/game-fcm-1546.htm", null,
                new SimpleHttpRequestListener() {
                    @Override
                    public void onError(int error, String msg) {
                        saveNetworkBadInfo("");
                    }

                    @Override
                    public void onResult(String result) {
                        saveNetworkBadInfo(result);
                    }
                }
        );
    }
    
}

/*
 * Holds the parsed pay submit answer. PayRequestListener calls parseOrder for an order, which
 * fills orderId, payType and a PayOrderParams. It calls parsePopInfo instead for pop-up text, a
 * link and buttons. DialogPresenterImpl later reads payType, orderId and, for "applet",
 * payParams.ext.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.bean.PopButtonInfo;
import com.m3839.sdk.common.bean.PopLinkInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer to pay/submit: the order with its channel's pay params, or the limit pop-up.
 */
public final class PaySubmitData {

    public String orderId;
    public String payType;
    public PayOrderParams payParams;
    public String tips;
    public String content;
    public PopLinkInfo link;
    public ArrayList<PopButtonInfo> buttons;

    /**
     * Covers the parameters of every pay type. Only the fields parseOrder sets for the order's
     * type are filled; the rest stay null or 0.
     */
    public static final class PayOrderParams {
        public String url;
        public String alipayParams;
        public String openLink;
        public String ext;
        public String appId;
        public String qqWalletTag;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String sign;
        public String packageValue;
        public long timeStamp;
        public String packageName;
        public String qqSignType;
        public String qqSign;
        public String extData;
        public String transaction;
    }

    public void parseOrder(JSONObject json) {
        // A null object leaves every field null. Without "payParams" only orderId and payType are
        // set.
        if (json != null) {
            orderId = json.optString("orderId");
            payType = json.optString("payType");
            JSONObject paramsJson = json.optJSONObject("payParams");
            if (paramsJson != null) {
                payParams = new PayOrderParams();
                // "wechatH5" and "alipayH5" share the single url field.
                if ("wechatH5".equals(payType) || "alipayH5".equals(payType)) {
                    payParams.url = paramsJson.optString("url");
                } else if ("alipay".equals(payType)) {
                    payParams.alipayParams = paramsJson.optString("params");
                } else if ("applet".equals(payType)) {
                    payParams.openLink = paramsJson.optString("openlink");
                    payParams.ext = paramsJson.optString("ext");
                } else if ("qqWallet".equals(payType)) {
                    payParams.appId = paramsJson.optString("appId");
                    // nonce, tokenId, pubAcc, bargainorId, sigType and sig are read but not kept
                    paramsJson.optString("nonce");
                    // optLong gives 0 when timeStamp is missing.
                    payParams.timeStamp = paramsJson.optLong("timeStamp");
                    paramsJson.optString("tokenId");
                    paramsJson.optString("pubAcc");
                    paramsJson.optString("bargainorId");
                    paramsJson.optString("sigType");
                    paramsJson.optString("sig");
                    // Built from the app id, so appId "123" gives "qwallet123". An absent appId
                    // gives "qwallet" alone.
                    payParams.qqWalletTag = "qwallet" + payParams.appId;
                    payParams.partnerId = paramsJson.optString("partnerId");
                    payParams.prepayId = paramsJson.optString("prepayId");
                    payParams.nonceStr = paramsJson.optString("nonceStr");
                    payParams.packageValue = paramsJson.optString("packageValue");
                    payParams.extData = paramsJson.optString("extData");
                    payParams.packageName = paramsJson.optString("packageName");
                    payParams.qqSign = paramsJson.optString("qqSign");
                    payParams.qqSignType = paramsJson.optString("qqSignType");
                    payParams.transaction = paramsJson.optString("transaction");
                    payParams.sign = paramsJson.optString("sign");
                    // Also stores the app id on the shared PayManager instance, so this branch
                    // changes state outside this object.
                    PayManager.InstanceHolder.INSTANCE.qqAppId = payParams.appId;
                }
            }
        }
    }

    /**
     * Unlike parseOrder, this does not check for a null object. Missing tips or content become
     * empty strings.
     */
    public void parsePopInfo(JSONObject json) {
        tips = json.optString("tips");
        content = json.optString("content");
        JSONObject linkJson = json.optJSONObject("link");
        if (linkJson != null) {
            // The link keeps the name and url with an empty third value.
            link = new PopLinkInfo(linkJson.optString("name"), linkJson.optString("url"), "");
        }
        JSONArray buttonArray = json.optJSONArray("buttons");
        // buttons stays null when the array is absent. Otherwise it keeps the server's order, one
        // entry per element.
        if (buttonArray != null) {
            buttons = new ArrayList<>();
            int length = buttonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject buttonJson = buttonArray.optJSONObject(i);
                buttons.add(new PopButtonInfo(buttonJson.optString("name"), buttonJson.optString("action")));
            }
        }
    }
}

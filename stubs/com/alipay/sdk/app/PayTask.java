/*
 * Stand-in for the Alipay client SDK's PayTask (no Alipay app is here), written from its callers:
 * payV2 takes the order string the server signed and answers as the Alipay cashier would. Nobody
 * can pay here, so an order answers "6001" (the user left the cashier: unpaid, cancelled); only a
 * test's own call to answerNext sets the answer of the next payment. See README, "Stand-ins".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** A test's own call: the next payment answers with this resultStatus (e.g. "9000" paid). */
    public static synchronized void answerNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    /** Blocks like the cashier does (call it off the main thread); answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        Map<String, String> order = parse(orderInfo);
        JSONObject biz = null;
        try {
            biz = new JSONObject(order.get("biz_content"));
        } catch (Exception e) {
            // not an app-pay order string
        }
        if (activity == null || order.get("sign") == null || biz == null || !biz.has("out_trade_no")) {
            status = "4001";
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "4001".equals(status) ? "订单参数错误" : "处理中");
        String answer = "";
        if ("9000".equals(status)) {
            try {
                answer = new JSONObject().put("alipay_trade_app_pay_response", new JSONObject()
                        .put("code", "10000").put("msg", "Success")
                        .put("out_trade_no", biz.optString("out_trade_no"))
                        .put("total_amount", biz.optString("total_amount"))).toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        result.put("result", answer);
        return result;
    }

    private static Map<String, String> parse(String orderInfo) {
        Map<String, String> map = new HashMap<>();
        if (orderInfo == null) return map;
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }
}

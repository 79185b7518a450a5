/*
 * Reads the three known fields out of an Alipay payV2 result map.
 */
package com.m3839.sdk.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果的解析
 */
public final class AlipayResultParser {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResultParser(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus then returns null.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three known ones are ignored; a missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

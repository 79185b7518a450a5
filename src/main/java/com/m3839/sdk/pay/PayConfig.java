/*
 * Holds the parts of the pay configuration the SDK keeps: the channel and retry string lists and a
 * service-online flag. parseConfig fills them from the data object. A list stays null when its
 * array is absent, and each array item is read through optString. copy builds new lists that hold
 * the same string elements.
 */
package com.m3839.sdk.pay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayConfig {


    public ArrayList<String> channels;

    public ArrayList<String> retries;

    // 客服在线标识
    public String serviceOnline;


    public final void parseConfig(JSONObject data) {
        data.optString("moneyRate");
        data.optString("moneyName");
        data.optString("contact");
        serviceOnline = data.optString("serviceOnline");
        // 解析渠道
        JSONArray channels = data.optJSONArray("channels");
        if (channels != null) {
            this.channels = new ArrayList<>();
            for (int i = 0, size = channels.length(); i < size; i++) {
                this.channels.add(channels.optString(i));
            }
        }
        // 解析重试
        JSONArray retries = data.optJSONArray("retries");
        if (retries != null) {
            this.retries = new ArrayList<>();
            for (int i = 0, size = retries.length(); i < size; i++) {
                this.retries.add(retries.optString(i));
            }
        }
    }

    public final PayConfig copy() {
        PayConfig c = new PayConfig();
        c.channels = new ArrayList<>(this.channels);
        c.retries = new ArrayList<>(this.retries);
        c.serviceOnline = this.serviceOnline;
        return c;
    }
}

/*
 * Builds a list of per-SKU statuses from the "list" array of a JSON object, taking each barrier as
 * the SKU id. Each status string is decrypted to an int with AesCodeDecoder using the caller's
 * key. The same key is applied to every entry, so parse must be given the key that matches this
 * response.
 */
package com.m3839.sdk.dlc.bean;

import com.m3839.sdk.dlc.AesCodeDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HykbDLCSkuStatusData {

    private List<HykbDLCSkuStatusInfo> list;

    /**
     * The key is only handed to AesCodeDecoder.decryptToInt; what that returns for a bad key or an
     * empty status depends on that method.
     */
    private HykbDLCSkuStatusInfo parseInfo(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        HykbDLCSkuStatusInfo info = new HykbDLCSkuStatusInfo();
        info.setSkuId(object.optInt("barrier"));
        info.setStatus(AesCodeDecoder.decryptToInt(object.optString("status"), key));
        return info;
    }

    /**
     * Null array elements are skipped, and a missing array gives an empty list rather than null.
     */
    private List parseList(JSONArray arr, String key) {
        List list = new ArrayList();
        if (arr != null) {
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                HykbDLCSkuStatusInfo info = parseInfo(arr.optJSONObject(i), key);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public List<HykbDLCSkuStatusInfo> getList() {
        return list;
    }

    public void parse(JSONObject object, String key) {
        parseProps(object.optJSONArray("list"), key);
    }

    public void parseProps(JSONArray arr, String key) {
        list = parseList(arr, key);
    }

    /**
     * Needs parse or parseProps to have run first, because list starts null and size() would
     * throw. Two entries print as "[skuId:3,status:1] [skuId:5,status:0] ", with a trailing space
     * after each bracket.
     */
    @Override
    public String toString() {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            HykbDLCSkuStatusInfo info = list.get(i);
            params.append("[");
            params.append("skuId:");
            params.append(info.getSkuId());
            params.append(",");
            params.append("status:");
            params.append(info.getStatus());
            params.append("] ");
        }
        return params.toString();
    }
}

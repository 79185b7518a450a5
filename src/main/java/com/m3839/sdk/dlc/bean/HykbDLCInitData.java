/*
 * Turns the "props" array of a JSON object into a list of HykbDLCSkuInfo, reading each element's
 * barrier as the SKU id along with its price and linePrice strings.
 */
package com.m3839.sdk.dlc.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HykbDLCInitData {

    private List<HykbDLCSkuInfo> list;

    /**
     * A null slot yields null here, and parseList drops it, so the list holds only entries built
     * from real objects.
     */
    private HykbDLCSkuInfo parseInfo(JSONObject object) {
        if (object == null) {
            return null;
        }
        HykbDLCSkuInfo info = new HykbDLCSkuInfo();
        info.setSkuId(object.optInt("barrier"));
        info.setPrice(object.optString("price"));
        info.setLinePrice(object.optString("linePrice"));
        return info;
    }

    /**
     * A null or absent array gives an empty list, never null, so callers can iterate after any
     * parse.
     */
    private List parseList(JSONArray arr) {
        List list = new ArrayList();
        if (arr != null) {
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                HykbDLCSkuInfo info = parseInfo(arr.optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Null until parse or parseProps has run.
     */
    public List<HykbDLCSkuInfo> getList() {
        return list;
    }

    /**
     * object must be non-null, since optJSONArray is called on it directly.
     */
    public void parse(JSONObject object) {
        parseProps(object.optJSONArray("props"));
    }

    public void parseProps(JSONArray arr) {
        list = parseList(arr);
    }
}

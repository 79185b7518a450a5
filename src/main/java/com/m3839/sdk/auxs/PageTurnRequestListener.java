/*
 * Parses the page-turn reply into a map of PageLink keyed by page id, stores qqKey through
 * CommonMananger, and reports success or failure to the presenter listener. A reply with a
 * non-success code is handled through onError, so server failures and transport failures reach
 * loadFailure the same way.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageTurnRequestListener extends SimpleHttpRequestListener {

    public final OnRequestListener listener;

    public PageTurnRequestListener(PageTurnPresenterListener listener) {
        this.listener = listener;
    }


    // 快爆地址统一收集
    @Override
    public void onResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        String message = json.getString("msg");
        JSONObject data = json.optJSONObject("data");
        if (code == Constant.HYKB_CODE_SUCCESS) {
            JSONArray pageTurn = data.optJSONArray("pageTurn");
            HashMap<Integer, PageLink> kbPages = new HashMap<>();

            for (int i = 0; i < pageTurn.length(); i++) {
                JSONObject pageInfo = pageTurn.optJSONObject(i);
                int pageId = pageInfo.optInt("pageId");
                // optString yields an empty string, not null, for a missing link.
                String kbLink = pageInfo.optString("kbLink");
                String h5Link = pageInfo.optString("h5Link");
                PageLink pageLink = new PageLink(kbLink, h5Link);
                // Pages are keyed by pageId, so with duplicates the later entry wins; the reply's
                // categoryId and moduleName are not kept.
                kbPages.put(pageId, pageLink);
            }
            // getString throws JSONException when qqKey is missing. That happens after the loop
            // but before loadSuccess, so no success is reported in that case.
            String qqKey = data.getString("qqKey");
            CommonMananger.getInstance().setQqGroupUrl(qqKey);
            if(listener != null){
                listener.loadSuccess(kbPages);
            }
        } else {
            // Unlike the config request, this path has no cached fallback.
            onError(code, message);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
}

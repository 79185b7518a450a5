package com.m3839.sdk.archives;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a single archive response; code 1000 means success and data must then be a JSON object.
 */
public final class ArchiveDetailCallback implements OnHttpRequestListener {
    public final OnRequestListener listener;

    public ArchiveDetailCallback(ArchiveDetailListener listener) {
        this.listener = listener;
    }
    @Override
    public void onResponseError(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }
    @Override
    public void onResponseSuccess(String json) {
        // An unreadable reply, or a success code without the data it needs, is reported as a
        // failure, so the listener answers and releases the read lock.
        try {
            parse(json);
        } catch (JSONException e) {
            onResponseError(SimpleHttpRequestListener.HYKB_CODE_SERVER_EXCEPTION, e.getMessage());
        }
    }

    private void parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        int code = root.getInt("code");
        String msg = root.getString("msg");
        if (code == Constant.HYKB_CODE_SUCCESS) {
            // getJSONObject throws if data is absent.
            JSONObject dataObj = root.getJSONObject("data");
            ArchiveInfo archiveInfo = ArchiveInfo.fromJson(dataObj);
            if (listener != null) {
                listener.loadSuccess(archiveInfo);
            }
        } else {
            onResponseError(code, msg);
        }
    }
}

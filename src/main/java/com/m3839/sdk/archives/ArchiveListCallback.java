/*
 * Turns the archive-list HTTP reply into a list of ArchiveInfo for an ArchiveListListener. A
 * success code is parsed through ArchiveListLoader.parseArchiveList. Any other code goes to
 * loadFailure with the server's own code and msg. A reply that cannot be parsed is reported as a
 * server exception.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArchiveListCallback implements OnHttpRequestListener {
    public final ArchiveListLoader loader;
    public final OnRequestListener listener;

    public ArchiveListCallback(ArchiveListLoader loader, ArchiveListListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onResponseError(int code, String msg) {
        // With a null listener, errors are dropped without any report.
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public void onResponseSuccess(String json) {
        // An unreadable reply, or a success code without the data it needs, is reported as a
        // failure, so the listener always answers.
        try {
            parse(json);
        } catch (JSONException e) {
            onResponseError(SimpleHttpRequestListener.HYKB_CODE_SERVER_EXCEPTION, e.getMessage());
        }
    }

    private void parse(String json) throws JSONException {
        // Malformed JSON or a missing code or msg throws JSONException.
        JSONObject root = new JSONObject(json);
        int code = root.getInt("code");
        String msg = root.getString("msg");
        if (code == Constant.HYKB_CODE_SUCCESS) {
            // optJSONArray returns null when data is missing or is not an array. parseArchiveList
            // turns that null into an empty list, so a success reply without data reports an empty
            // list instead of failing.
            JSONArray arr = root.optJSONArray("data");
            ArrayList<ArchiveInfo> list = ArchiveListLoader.parseArchiveList(loader, arr);
            if (listener != null) {
                listener.loadSuccess(list);
            }
        } else {
            // Routing through onResponseError gives the listener the server's own code and msg,
            // for example a code other than HYKB_CODE_SUCCESS together with its message text.
            onResponseError(code, msg);
        }
    }
}

package com.m3839.sdk.archives;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the save response. Code 1000 counts as success; any other code, along with its message,
 * goes down the error path.
 */
public final class UploadResponseListener implements OnHttpRequestListener {

    public final int archivesId;
    public final String title;
    public final OnRequestListener listener;

    public UploadResponseListener(int archivesId, String title,
                                  SaveArchiveListener listener) {
        this.archivesId = archivesId;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onResponseError(int code, String errorMsg) {
        // 回调通知上传失败的结果
        if (listener != null) {
            listener.loadFailure(code, errorMsg);
        }
    }

    @Override
    public void onResponseSuccess(String response) {
        // An unreadable reply, or a success code without the data it needs, is reported as a
        // failure, so the listener answers and releases the write lock.
        try {
            parse(response);
        } catch (JSONException e) {
            onResponseError(SimpleHttpRequestListener.HYKB_CODE_SERVER_EXCEPTION, e.getMessage());
        }
    }

    private void parse(String response) throws JSONException {
        // Malformed JSON or a missing code, msg or data field throws JSONException.
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        String msg = jsonObject.getString("msg");
        if (code == Constant.HYKB_CODE_SUCCESS) {
            JSONObject object = jsonObject.getJSONObject("data");
            String md5FileName = object.getString("md5file");
            // 上传成功，构造存档信息
            final ArchiveInfo info = new ArchiveInfo(archivesId, title, md5FileName);
            // 回调通知上传成功的结果
            if (listener != null) {
                listener.loadSuccess(info);
            }
        } else {
            // 上传失败，回调通知失败
            onResponseError(code, msg);
        }
    }
}

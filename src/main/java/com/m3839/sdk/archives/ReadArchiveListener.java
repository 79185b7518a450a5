/*
 * Handles the read reply. On the success code it recovers the IV from "secret", decrypts "content"
 * and parses it into one archive bean for the callback. Any other code goes to onError with the
 * server's code and message.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * read 的 HTTP 响应回调。解密响应后构造 {@link GameArchivesDataBean}。
 */
public final class ReadArchiveListener extends SimpleHttpRequestListener {
    public final OnRequestListener callback;

    public ReadArchiveListener(ReadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String responseInfo) throws JSONException {
        JSONObject json = new JSONObject(responseInfo);
        int code = json.getInt("code");
        String msg = json.getString("msg");
        if (code == Constant.HYKB_CODE_SUCCESS) {
            JSONObject data = json.optJSONObject("data");
            String secretiv = data.optString("secret");
            String encrypt = data.optString("content");

            String decrypt = ArchivesApiHelper.decryptContent(ArchivesApiHelper.rsaDecodeSecret(secretiv), encrypt);
            // The decrypted text must be a single JSON object; an array or malformed text throws
            // JSONException out of onResult before the callback runs.
            GameArchivesDataBean mode = GameArchivesDataBean.parse(new JSONObject(decrypt));
            if (callback != null) {
                callback.loadSuccess(mode);
            }
        } else {
            onError(code, msg);
        }
    }

    @Override
    public final void onError(int resultCode, String resultInfo) {
        // With no callback set, the failure is dropped without notice.
        if (callback != null) {
            callback.loadFailure(resultCode, resultInfo);
        }
    }
}

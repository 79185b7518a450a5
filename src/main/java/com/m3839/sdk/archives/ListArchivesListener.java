/*
 * Handles the list reply. On the success code it RSA-decodes "secret" into the IV, AES-decrypts
 * "content", parses the result as an array of archives and passes that list to the callback. Any
 * other code goes to onError with the server's code and message.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * list 的 HTTP 响应回调。解密响应后解析为 {@link ArrayList}&lt;{@link GameArchivesDataBean}&gt;。
 */
public final class ListArchivesListener extends SimpleHttpRequestListener {
    public final OnRequestListener callback;

    public ListArchivesListener(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(String responseInfo) throws JSONException {
        JSONObject json = new JSONObject(responseInfo);
        // getInt and getString throw JSONException when "code" or "msg" is missing, even in a
        // success reply.
        int code = json.getInt("code");
        String msg = json.getString("msg");
        if (code == Constant.HYKB_CODE_SUCCESS) {
            // optJSONObject returns null when "data" is missing or is not an object, and the next
            // line then dereferences it.
            JSONObject data = json.optJSONObject("data");
            String secretiv = data.optString("secret");
            String encrypt = data.optString("content");

            String decrypt = ArchivesApiHelper.decryptContent(ArchivesApiHelper.rsaDecodeSecret(secretiv), encrypt);
            ArrayList<GameArchivesDataBean> modes = ArchivesApiHelper.parseArchiveList(decrypt);
            if (callback != null) {
                callback.loadSuccess(modes);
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

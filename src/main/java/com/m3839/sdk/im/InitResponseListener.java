/*
 * Parses the user-init HTTP reply and reports it to the request listener. A success code yields a
 * LoginConfig for loadSuccess, and every other outcome becomes a single loadFailure call: a
 * transport error, an empty body, a parse error or a non-success code.
 */
package com.m3839.sdk.im;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

/**
 * 请求初始化回调
 */
public final class InitResponseListener implements OnHttpRequestListener {
    /**
     * 接口回调
     */
    public final OnRequestListener listener;

    /**
     * Takes the concrete InitPresenterCallback but stores it as an OnRequestListener, so only
     * loadSuccess and loadFailure are used.
     */
    public InitResponseListener(InitPresenterCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponseError(int code, String message) {
        LogUtils.i("TIMLoginModel", "init onResponseError code:" + code + ",msg:" + message);
        if (listener != null) {
            listener.loadFailure(code, message);
        }
    }

    @Override
    public void onResponseSuccess(String response) {
        LogUtils.i("TIMLoginModel", "init onResponseSuccess response:" + response);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                LoginConfig config = new LoginConfig();
                // The expected shape is code, msg, and data.config holding userSig and userId.
                // optInt gives 0 and optString gives "" for a missing key, so these reads do not
                // throw.
                int code = json.optInt("code");
                String msg = json.optString("msg");
                JSONObject data = json.optJSONObject("data");
                // A missing data or config object leaves both LoginConfig fields null, and that
                // config is still sent to loadSuccess when the code is the success code.
                if (data != null) {
                    JSONObject configJson = data.optJSONObject("config");
                    if (configJson != null) {
                        config.setUserSig(configJson.optString("userSig"));
                        config.setUserId(configJson.optString("userId"));
                    }
                }
                if (code == Constant.HYKB_CODE_SUCCESS) {
                    if (listener != null) {
                        listener.loadSuccess(config);
                    }
                } else {
                    if (listener != null) {
                        listener.loadFailure(code, msg);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    // Malformed JSON ends here with code -1 and the parser's message.
                    listener.loadFailure(-1, e.getMessage());
                }
            }
        } else {
            //返回为空
            if (listener != null) {
                // An empty or null body reports -1 with a localized server-exception string. This
                // needs the context that ImSdkManager.init sets on CommonMananger.
                listener.loadFailure(-1, CommonMananger.getInstance().getContext()
                        .getString(ResourceIds.string.hykb_common_server_exception));
            }
        }

    }
}

/*
 * Fetches the check configuration over HTTP and turns the JSON reply into a CheckConfigBean for an
 * OnRequestListener. requestCheckConfig posts signed params and headers through an HttpLoader
 * bound to the API host. CheckResponseListener receives the raw body, and handleResponse parses
 * it. handleResponse handles both live replies and a cached body replayed after a network error.
 * When a listener is present, every path of handleResponse reaches loadSuccess or loadFailure.
 */
package com.m3839.sdk.check;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

import java.util.Map;

public final class CheckModel extends AbstractModel<CheckPresenterApi> implements ICheckModel {
    public HttpLoader loader;

    public CheckModel(CheckPresenterApi lPresenter) {
        super(lPresenter);
        // apiSDK3839Host() is called only here, so this loader gets the config that GlobalManager
        // holds when the model is built.
        loader = new HttpLoader(
                GlobalManager.getInstance().getApiConfig().apiSDK3839Host()
        );
    }

    @Override
    public void requestCheckConfig(OnRequestListener listener) {
        // Signed params and headers come from CheckRequestUtils. CheckResponseListener receives
        // the reply, caches it and then calls handleResponse.
        Map<String, Object> params = CheckRequestUtils.buildSignParams();
        Map<String, String> header = CheckRequestUtils.buildHeaders();
        loader.requestPost(
                "game/forceSdk/getCheckConfig",
                params,
                header,
                new CheckResponseListener(this, listener)
        );
    }

    /**
     * Static so CheckResponseListener can run the same parsing on a live or a cached body; model
     * is used only for its log TAG.
     */
    public static void handleResponse(CheckModel model, String responseStr, OnRequestListener listener) {
        // A null or empty body fails with -1 and the server-exception resource string, which needs
        // CommonMananger's context to be set already.
        if (TextUtils.isEmpty(responseStr)) {
            if (listener != null) {
                listener.loadFailure(
                        -1,
                        CommonMananger.getInstance().getContext()
                                .getString(ResourceIds.string.hykb_common_server_exception)
                );
            }
            return;
        }
        try {
            JSONObject node = new JSONObject(responseStr);
            CheckConfigBean checkConfigBean = new CheckConfigBean();
            checkConfigBean.setCode(node.optInt("code"));
            checkConfigBean.setMsg(node.optString("msg"));
            LogUtils.i(model.TAG, "code:" + checkConfigBean.getCode() + ":" + checkConfigBean.getMsg());

            // The bean always carries a CheckConfig, but only the success branch fills it from
            // data.
            CheckConfig checkConfig = new CheckConfig();
            checkConfigBean.setData(checkConfig);

            JSONObject data = node.optJSONObject("data");
            // Only the success code parses data and calls loadSuccess; any other code fails with it.
            if (checkConfigBean.getCode() == Constant.HYKB_CODE_SUCCESS) {
                // optJSONObject returns null rather than throwing when "data" is missing, so parse
                // can receive null.
                checkConfig.parse(data);
                if (listener != null) {
                    listener.loadSuccess(checkConfigBean);
                }
            } else if (listener != null) {
                listener.loadFailure(checkConfigBean.getCode(), checkConfigBean.getMsg());
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }

}

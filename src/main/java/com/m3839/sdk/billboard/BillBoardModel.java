/*
 * Builds the billboard init GET request for the game set in CommonMananger and turns the JSON
 * reply into either a BillBoardInitData or a failure code. The request carries the gameId as a
 * parameter. Its headers carry the app's package name and a fixed SDK version, and the global
 * manager then adds its own. Both the server's answer and transport errors reach the presenter
 * through one OnRequestListener.
 */
package com.m3839.sdk.billboard;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Network side of the billboard: the init request for the newest notice time.
 */
public final class BillBoardModel implements IBaseModel {

    private final HttpLoader loader;

    public BillBoardModel() {
        // The loader is made once per model, so every request it sends uses the host config read
        // at construction.
        loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    /**
     * Code 1000 gives a BillBoardInitData; any other code, or a reply that does not parse, goes to
     * loadFailure.
     */
    public void requestInitInfo(final OnRequestListener listener) {
        HashMap params = new HashMap();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        HashMap headers = new HashMap();
        headers.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.0.1.0");
        // The global manager gets the map last, so it can add to or overwrite the two headers set
        // above.
        GlobalManager.getInstance().handlerApiHeader(headers);
        loader.requestGet("notice/notice/init", params, headers, new SimpleHttpRequestListener() {
            @Override
            public void onResult(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code != Constant.HYKB_CODE_SUCCESS) {
                    listener.loadFailure(code, jsonObject.optString("msg"));
                    return;
                }
                // If there is no "data" object, optJSONObject gives null, and parse then returns a
                // newestTime of 0.
                listener.loadSuccess(BillBoardInitData.parse(jsonObject.optJSONObject("data")));
            }

            @Override
            public void onError(int code, String message) {
                // Transport errors pass their code and message through unchanged, so the presenter
                // cannot tell them apart from server codes by the path they took.
                listener.loadFailure(code, message);
            }
        });
    }
}

/*
 * Sends the game/init request and interprets fresh or cached init responses. requestInit posts the
 * signed game parameters and base headers through an HttpLoader bound to the SDK host. The reply
 * goes through InitRequestListener, which caches it and then calls parseInitResponse.
 * isOfflineMode reads that same cache.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.ResourceIds;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.model.AbstractModel;
import com.m3839.sdk.common.util.PreferencesUtils;

import org.json.JSONObject;

/**
 * Sends game/init and answers the offline-mode check for the init presenter.
 */
public final class LoginInitModel extends AbstractModel<ILoginInitPresenter> implements ILoginInitModel {
    public HttpLoader httpLoader;

    public LoginInitModel(ILoginInitPresenter presenterContract) {
        super(presenterContract);
        httpLoader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
    }

    @Override
    public void requestInit(OnRequestListener callback) {
        // The callback is wrapped so that error and success both pass through the offline cache.
        httpLoader.requestPost("game/init",
                LoginRequests.buildGameParams(),
                LoginRequests.buildHeaders(),
                new InitRequestListener(this, callback));
    }

    @Override
    public boolean isOfflineMode() {
        // 判断是否进入离线模式
        String response = PreferencesUtils.getOfflineLoginInit();
        // Returns false only when the cache parses, has a data object, and its offlineMode is not
        // 1, with a missing key reading as 0. Example: {"data":{"offlineMode":0}} and {"data":{}}
        // give false. An empty cache gives true, and so does "{}", because the null data object
        // throws and the catch falls through to true.
        if (TextUtils.isEmpty(response)) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(response);
            JSONObject data = object.optJSONObject("data");
            int offlineMode = data.optInt("offlineMode");
            if (offlineMode != 1) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return true;
    }

    public static void parseInitResponse(final String response, final OnRequestListener listener) {
        // An empty response becomes loadFailure with code -1 and the common server-exception
        // string.
        if (TextUtils.isEmpty(response)) {
            if (listener != null) {
                listener.loadFailure(-1,
                        CommonMananger.getInstance().getContext()
                                .getString(ResourceIds.string.hykb_common_server_exception));
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            InitResultBean resultBean = new InitResultBean();
            resultBean.setCode(jsonObject.optInt("code"));
            resultBean.setMsg(jsonObject.optString("msg"));
            GameInitInfo gameInitInfo = new GameInitInfo();
            resultBean.setData(gameInitInfo);
            JSONObject dataData = jsonObject.optJSONObject("data");
            // Only codes 1000 and 1102 fill GameInitInfo. Any other code still produces
            // loadSuccess with a blank GameInitInfo, and the presenter then treats it as an error
            // by its code.
            switch (resultBean.getCode()) {
                case 1102:
                    gameInitInfo.parseMaintenance(dataData);
                    break;
                case 1000:
                    gameInitInfo.parseGameInfo(dataData);
                    break;
            }
            if (listener != null) {
                listener.loadSuccess(resultBean);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }

}

/*
 * Parses the JSON reply to the init request into an AchievementGameInfo and reports it to the
 * InitCallback. The game id comes from "kbGameId" and the state from "canApp". Transport errors, a
 * code other than Constant.HYKB_CODE_SUCCESS, and any exception while parsing all end in
 * loadFailure, the last with code -1.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class InitResponseListener implements OnHttpRequestListener {

    public final AchievementModel model;
    public final OnRequestListener listener;

    public InitResponseListener(AchievementModel model, AchievementPresenter.InitCallback listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResponseError(int code, String msg) {
        LogUtils.i(model.TAG, "init onResponseError code:" + code + ",msg:" + msg);
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public void onResponseSuccess(String response) {
        try {
            LogUtils.i(model.TAG, "init onResponseSuccess response:" + response);
            // A body that is not valid JSON throws here and is reported as loadFailure(-1, parser
            // message).
            JSONObject jsonObject = new JSONObject(response);

            final BaseBean stateResponse = new AchievementStateResponse();
            stateResponse.setCode(jsonObject.optInt("code"));
            stateResponse.setMsg(jsonObject.optString("msg"));
            LogUtils.i(model.TAG, "code:" + stateResponse.getCode() + ":" + stateResponse.getMsg());

            AchievementGameInfo gameInfo = new AchievementGameInfo();
            // The game info is attached to the bean before it is filled in; the listener receives
            // this same object.
            stateResponse.setData(gameInfo);
            JSONObject data = jsonObject.optJSONObject("data");

            if (stateResponse.getCode() != Constant.HYKB_CODE_SUCCESS) {
                if (listener != null) {
                    listener.loadFailure(stateResponse.getCode(), stateResponse.getMsg());
                }
            } else if (listener != null) {
                // On success "data" is read without a null check; if absent the exception is
                // caught and reported as a failure.
                gameInfo.setGameId(data.optString("kbGameId"));
                // optInt returns 0 when "canApp" is missing or not numeric, so such a reply still
                // succeeds, with state 0.
                gameInfo.setState(data.optInt("canApp"));
                listener.loadSuccess(gameInfo);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }
}

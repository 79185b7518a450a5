/*
 * Parses the JSON reply to an increment request and reports to the given listener. Transport
 * errors and non-success codes become loadFailure. A success code becomes an AchievementProgress
 * filled from "data" and tagged with the requested achievement id. Any exception while parsing is
 * reported as loadFailure with code -1.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.Constant;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.util.LogUtils;

import org.json.JSONObject;

public final class IncrementResponseListener implements OnHttpRequestListener {

    public final AchievementModel model;
    public final OnRequestListener listener;
    /**
     * Kept because the id put on the progress comes from the request, not from the response.
     */
    public final String achievementId;

    public IncrementResponseListener(AchievementModel model, IncrementRequestListener listener, String achievementId) {
        this.model = model;
        this.listener = listener;
        this.achievementId = achievementId;
    }

    @Override
    public void onResponseError(int code, String msg) {
        LogUtils.i(model.TAG, "increment onResponseError code:" + code + ",msg:" + msg);
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public void onResponseSuccess(String response) {
        try {
            LogUtils.i(model.TAG, "increment onResponseSuccess response:" + response);
            JSONObject jsonObject = new JSONObject(response);

            // The bean gathers code and msg for logging and for the failure path; it is never
            // handed to the listener.
            final BaseBean incrementResponse = new AchievementIncrementResponse();
            incrementResponse.setCode(jsonObject.optInt("code"));
            incrementResponse.setMsg(jsonObject.optString("msg"));
            LogUtils.i(model.TAG, "code:" + incrementResponse.getCode() + ":" + incrementResponse.getMsg());

            incrementResponse.setData(new AchievementIncrementData());
            JSONObject data = jsonObject.optJSONObject("data");

            // A reply whose "code" differs from Constant.HYKB_CODE_SUCCESS calls loadFailure with
            // that code and "msg". A missing "code" is read by optInt as 0.
            if (incrementResponse.getCode() != Constant.HYKB_CODE_SUCCESS) {
                if (listener != null) {
                    listener.loadFailure(incrementResponse.getCode(), incrementResponse.getMsg());
                }
            } else if (listener != null) {
                AchievementProgress progress = new AchievementProgress();
                progress.parseFromJson(data);
                progress.setAchievementId(achievementId);
                listener.loadSuccess(progress);
            }
        } catch (Exception e) {
            if (listener != null) {
                // e.getMessage() can be null, so the listener may receive -1 with a null message.
                listener.loadFailure(-1, e.getMessage());
            }
        }
    }
}

/*
 * Schedules a heartbeat request on AntiRuntime's main-thread handler and turns each result into
 * one anti-addiction state on the view. checkAnti replaces any pending request, so only the latest
 * delay counts. The request carries the current token and AntiRuntime's unreported duration. A
 * success marks that duration as counted, stores the new token and ID-card status, then picks a
 * state; a failure shows the network dialog.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.interfaces.IBasePresenter;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

/**
 * 防沉迷心跳请求，按心跳结果选择一种防沉迷状态
 */
public final class AntiPresenter implements IBasePresenter {
    private static final String TAG = "AntiPresenter";
    public final AntiCallbacks view;
    /**
     * Empty until the first successful heartbeat; sent with each request and replaced by the token
     * from every success.
     */
    public String token = "";
    private Runnable pendingCheck;

    public AntiPresenter(AntiCallbacks view) {
        this.view = view;
    }

    /**
     * 新会话：清空 token，之前未上报的游戏时长不再计入
     */
    public void resetToken() {
        token = "";
        AntiRuntime.getInstance().duration = 0;
    }

    /**
     * @param delaySec 延时（秒）后请求心跳接口
     */
    public void checkAnti(final String gameId, long delaySec, final int ptid) {
        // Cancels the previously scheduled request so repeated calls leave only one pending.
        AntiRuntime.handler.removeCallbacks(pendingCheck);
        pendingCheck = new Runnable() {
            @Override
            public void run() {
                AntiHttpHelper.sendHeartbeat(gameId, token, ptid,
                        AntiRuntime.getInstance().duration, heartbeatCallback);
            }
        };
        // Seconds are turned into milliseconds, e.g. delaySec 5 posts after 5000 ms.
        AntiRuntime.handler.postDelayed(pendingCheck, delaySec * 1000);
    }

    private final HeartbeatCallback heartbeatCallback = new HeartbeatCallback() {
        @Override
        public void onHeartbeatSuccess(AntiConfigResponse response) {
            // Code 200 makes AntiRuntime reset duration to 0, since the reported play time has now
            // been counted.
            AntiRuntime.getInstance().setResultCode(200);
            token = response.getToken();
            SharedDataUtil.setUserIdcardStatus(response.getIdcardStatus());
            view.onAntiLoadSuccess();
            LogUtils.i(TAG, "interval:" + response.getInterval() + ",timeRemaining:" + response.timeRemaining
                    + ",pops:" + response.getPopConfigs().size() + ",countdown:" + response.countdownConfigs.size());
            // Order matters: interval 0 with no pops and no countdowns means free play; pops with
            // no time left mean a ban, checked before countdowns so a ban wins over a local
            // countdown.
            if (response.getInterval() <= 0 && response.getPopConfigs().isEmpty()
                    && response.countdownConfigs.isEmpty()) {
                // 不受防沉迷限制
                view.onAntiPlayGame();
            } else if (response.timeRemaining <= 0 && !response.getPopConfigs().isEmpty()) {
                // 无可玩时间
                view.onAntiBanGame(response);
            } else if (!response.countdownConfigs.isEmpty()) {
                view.onAntiPlayGameByHeartAndLocalCountDown(response);
            } else if (!response.getPopConfigs().isEmpty()) {
                view.onAntiPlayGameByHeartAndRemoteCountDown(response);
            } else {
                view.onAntiPlayGameByHeart(response);
            }
        }

        @Override
        public void onHeartbeatFailure(int code, String msg) {
            view.showNetworkBadDialog(ErrorBean.get(code));
        }
    };
}

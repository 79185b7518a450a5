/*
 * Callbacks through which the heartbeat presenter reports a successful load, then exactly one play
 * state; each state after the first carries the parsed response.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * 心跳结果：加载成功后给出一种结果（自由游戏、禁止游戏、心跳游戏及其倒计时）
 */
public interface AntiCallbacks extends IBaseView {
    void onAntiLoadSuccess();

    void onAntiPlayGame();

    void onAntiBanGame(AntiConfigResponse data);

    void onAntiPlayGameByHeart(AntiConfigResponse data);

    void onAntiPlayGameByHeartAndLocalCountDown(AntiConfigResponse data);

    void onAntiPlayGameByHeartAndRemoteCountDown(AntiConfigResponse data);
}

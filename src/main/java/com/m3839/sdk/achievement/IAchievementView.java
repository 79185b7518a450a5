/*
 * Callbacks the presenter invokes with parsed init and increment results, or with an error code
 * and message.
 */
package com.m3839.sdk.achievement;

import com.m3839.sdk.common.interfaces.IBaseView;

public interface IAchievementView extends IBaseView {
    void showInitSuccess(AchievementGameInfo gameInfo);
    void showInitError(int code, String msg);
    void showIncrementSuccess(AchievementProgress progress);
    void showIncrementError(int code, String msg);
}

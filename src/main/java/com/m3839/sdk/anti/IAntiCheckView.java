/*
 * Receives the user-status check result: an alive flag, or a failure code and message.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.interfaces.IBaseView;

/**
 * 用户状态检测结果
 */
public interface IAntiCheckView extends IBaseView {
    void onCheckUserResult(boolean alive);

    void onCheckUserFailed(int code, String msg);
}

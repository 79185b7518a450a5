/*
 * Callback with the billboard read state, or a failure code and message.
 */
package com.m3839.sdk.billboard.listener;

public interface BillBoardUnreadListener {

    void onResult(boolean isRead);

    void onFailed(int code, String msg);
}

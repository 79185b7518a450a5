/*
 * Callback for the billboard panel: a load failure, or the panel closing.
 */
package com.m3839.sdk.billboard.listener;

public interface BillBoardPanelListener {

    void onFailed(int code, String msg);

    void onPanelClose();
}

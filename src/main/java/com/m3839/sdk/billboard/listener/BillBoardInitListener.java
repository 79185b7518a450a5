/*
 * Callback for the billboard init outcome: success, or a coded failure.
 */
package com.m3839.sdk.billboard.listener;

public interface BillBoardInitListener {

    void onSucceed();

    void onFailed(int code, String msg);
}

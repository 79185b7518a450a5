/*
 * View contract for flows that show a message string from the server.
 */
package com.m3839.sdk.pay;

import com.m3839.sdk.common.interfaces.IBaseView;

public interface PayMessageView extends IBaseView {
    void showMessage(String message);
}

/*
 * View callback that receives either the parsed CheckConfig or a failure code and message.
 */
package com.m3839.sdk.check;

import com.m3839.sdk.common.interfaces.IBaseView;

public interface CheckCallback extends IBaseView {
    void onCheckSuccessListener(CheckConfig checkConfig);

    void onCheckFailureListener(int code, String msg);

}

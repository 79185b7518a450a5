/*
 * Stand-in for the QQ wallet open SDK (no QQ app is here): QQ's answer to a request, read from the
 * intent QQ opens the app's callback with. See OpenApiFactory.
 */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    /** 0 done, -1 cancelled by the user, other values failed. */
    public int retCode = -1;
    public String retMsg;
    public String apiName;

    public boolean isSuccess() {
        return retCode == 0;
    }
}

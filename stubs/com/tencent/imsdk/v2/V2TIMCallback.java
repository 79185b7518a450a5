/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): a call's answer without a value.
 */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}

/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): a call's answer with a value.
 */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}

/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): told when this client's login ends
 * from outside (the same user signed in on another device of its platform, or the userSig expired).
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}

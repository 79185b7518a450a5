/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): offline push settings of an
 * invitation (the SDK passes none; invitations here are online only).
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}

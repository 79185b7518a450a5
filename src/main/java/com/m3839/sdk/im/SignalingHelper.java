/*
 * Static wrappers around the Tencent signaling manager for sending, cancelling, accepting and
 * rejecting invitations. Each one turns the SDK's V2TIMCallback into a HykbIMCallback, and a null
 * callback is allowed and simply skipped. Invitation ids link the calls: sendInvite returns the id
 * that cancelInvite takes, and incoming ids from ImSdkManager.addSignalingListener feed
 * acceptInvite and rejectInvite.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.im.listener.HykbIMCallback;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 信令邀请相关接口
 */
public final class SignalingHelper {

    /**
     * 邀请好友
     * 返回邀请id，后续可以通过此id取消邀请
     * 超时时间为60s
     *
     * @param invitee    被邀请人
     * @param data       自定义数据
     */
    public static String sendInvite(String invitee, String data, HykbIMCallback
            onCallback) {
        // getUserId() is null before login, so the invitee is compared against it.
        if (invitee.equals(ImSdkManager.getInstance().getUserId())) {
            // Inviting one's own id is refused locally with error 600003 and an empty id, so no
            // SDK call is made and there is nothing to cancel. invitee must be non-null because
            // equals is called on it.
            if (onCallback != null) {
                onCallback.onError(600003, "you cannot invite yourself");
            }
            return "";
        }
        // The arguments are invitee, data, online-only set to true, no offline push info and a
        // 60-second timeout. The returned string is the invite id.
        return V2TIMManager.getSignalingManager().invite(invitee, data, true, null, 60, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onCallback != null) {
                    onCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (onCallback != null) {
                    onCallback.onError(code, desc);
                }
            }
        });
    }

    /**
     * 取消已经发出的邀请
     *
     * @param inviteID   邀请ID
     * @param data       自定义数据
     */
    public static void cancelInvite(String inviteID, String data, HykbIMCallback onCallback) {
        // inviteID is the string sendInvite returned; an empty id from a refused self-invite has
        // no invitation behind it.
        V2TIMManager.getSignalingManager().cancel(inviteID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onCallback != null) {
                    onCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (onCallback != null) {
                    onCallback.onError(code, desc);
                }
            }
        });
    }

    /**
     * 接受对方发出的邀请
     *
     * @param inviteID   邀请ID
     * @param data       自定义数据
     */
    public static void acceptInvite(String inviteID, String data, HykbIMCallback onCallback) {
        // inviteID comes from onReceiveNewInvitation, as forwarded by
        // ImSdkManager.addSignalingListener; success and error are passed on unchanged.
        V2TIMManager.getSignalingManager().accept(inviteID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onCallback != null) {
                    onCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (onCallback != null) {
                    onCallback.onError(code, desc);
                }
            }
        });
    }

    /**
     * 拒绝对方发出的邀请
     *
     * @param inviteID   邀请ID
     * @param data       自定义数据
     */
    public static void rejectInvite(String inviteID, String data, HykbIMCallback onCallback) {
        // Same flow as acceptInvite but declines; on the inviting side, ImSdkManager forwards this
        // as onInviteeRejected.
        V2TIMManager.getSignalingManager().reject(inviteID, data, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (onCallback != null) {
                    onCallback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (onCallback != null) {
                    onCallback.onError(code, desc);
                }
            }
        });
    }

}

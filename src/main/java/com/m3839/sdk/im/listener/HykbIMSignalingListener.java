/*
 * Receives the signaling invitation lifecycle: a new invitation, acceptance, rejection,
 * cancellation and timeout, each keyed by the invitation id.
 */
package com.m3839.sdk.im.listener;

import java.util.List;

/**
 * 信令邀请监听
 */
public interface HykbIMSignalingListener {
    void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data);

    void onInviteeAccepted(String inviteID, String invitee, String data);

    void onInviteeRejected(String inviteID, String invitee, String data);

    void onInvitationCancelled(String inviteID, String inviter, String data);

    void onInvitationTimeout(String inviteID, List<String> inviteeList);
}

/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): invitations of the signed-in user,
 * kept by the in-process IM service (ImCloud), which tells the other side's listeners.
 */
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMSignalingManager {
    private final V2TIMManager client;
    final List<V2TIMSignalingListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMSignalingManager(V2TIMManager client) {
        this.client = client;
    }

    public void addSignalingListener(V2TIMSignalingListener listener) {
        if (listener != null) listeners.add(listener);
    }

    /** Returns the invite id, or null when the invitation could not be sent. */
    public String invite(String invitee, String data, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo, int timeout,
                         V2TIMCallback callback) {
        String[] inviteID = new String[1];
        // offlinePushInfo is ignored, unlike the SDK, which uses it to push to offline invitees.
        client.answer(callback, () -> inviteID[0] = ImCloud.invite(client.user(), invitee, data, onlineUserOnly, timeout));
        return inviteID[0];
    }

    public void cancel(String inviteID, String data, V2TIMCallback callback) {
        client.answer(callback, () -> {
            ImCloud.cancel(client.user(), inviteID, data);
            return null;
        });
    }

    public void accept(String inviteID, String data, V2TIMCallback callback) {
        client.answer(callback, () -> {
            ImCloud.accept(client.user(), inviteID, data);
            return null;
        });
    }

    public void reject(String inviteID, String data, V2TIMCallback callback) {
        client.answer(callback, () -> {
            ImCloud.reject(client.user(), inviteID, data);
            return null;
        });
    }
}

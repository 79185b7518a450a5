/*
 * Part of the Tencent IM SDK stand-in (see README, "Stand-ins"): the signed-in user's friend
 * applications and friends, kept by the in-process IM service (ImCloud).
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each call runs at once on ImCloud as the client's signed-in user, and the client posts the
 * outcome to the callback.
 */
public class V2TIMFriendshipManager {
    private final V2TIMManager client;
    final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMFriendshipManager(V2TIMManager client) {
        this.client = client;
    }

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        // The addType is ignored here, unlike the SDK, which uses it.
        client.answer(callback, () -> ImCloud.addFriend(client.user(), application.userID, application.addWording));
    }

    /**
     * The responseType is ignored and every accept agrees, unlike the SDK, where only
     * agree-and-add adds the applicant back.
     */
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        client.answer(callback, () -> ImCloud.answerApplication(client.user(), application.getUserID(), true));
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        client.answer(callback, () -> ImCloud.answerApplication(client.user(), application.getUserID(), false));
    }

    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        client.answer(callback, () -> {
            ImCloud.deleteApplication(client.user(), application.getUserID(), application.getType());
            return null;
        });
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        client.answer(callback, () -> ImCloud.applications(client.user()));
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        client.answer(callback, () -> ImCloud.deleteFriends(client.user(), userIDList, deleteType));
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        client.answer(callback, () -> ImCloud.friends(client.user(), null));
    }

    /** Friends whose user id holds one of the keywords (when searchUserID is set). */
    public void searchFriends(V2TIMFriendSearchParam searchParam, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        client.answer(callback, () -> {
            List<V2TIMFriendInfoResult> results = new ArrayList<>();
            for (V2TIMFriendInfo info : ImCloud.friends(client.user(), searchParam.searchUserID ? searchParam.keywordList : new ArrayList<>())) {
                results.add(new V2TIMFriendInfoResult(info));
            }
            return results;
        });
    }
}

/*
 * Static entry points for callers that use the Unity listener types. Each method passes its
 * arguments, unchanged and in the same order, to the HykbIM method of the same name. It keeps no
 * state and adds no checks, so validation and callback behaviour are entirely those of HykbIM.
 */
package com.m3839.sdk.im.unity;

import android.app.Activity;

import com.m3839.sdk.im.HykbIM;
import com.m3839.sdk.im.bean.HykbIMFriendApplication;
import com.m3839.sdk.im.unity.listener.UnityIMFriendApplicationResultListener;
import com.m3839.sdk.im.unity.listener.UnityIMFriendListListener;
import com.m3839.sdk.im.unity.listener.UnityIMFriendOperationResultListListener;
import com.m3839.sdk.im.unity.listener.UnityIMFriendOperationResultListener;
import com.m3839.sdk.im.unity.listener.UnityIMUserListListener;
import com.m3839.sdk.im.unity.listener.UnityIMUserListener;
import com.m3839.sdk.im.unity.listener.UnityIMUserStatusListener;

import java.util.List;

public class HykbUnityIM {
    /**
     * Takes the Hykb wrapper rather than the SDK type, so an SDK V2TIMFriendApplication can first
     * be wrapped with HykbIMFriendApplication.clone.
     */
    public static void acceptFriendApplication(HykbIMFriendApplication application, UnityIMFriendOperationResultListener callback) {
        HykbIM.acceptFriendApplication(application,callback);
    }

    public static void addFriend(String userID, String addWording, UnityIMFriendOperationResultListener callback) {
        HykbIM.addFriend(userID,addWording,callback);
    }

    /**
     * A batch delete reports through a list-result listener, unlike the single-friend operations,
     * which use the single-result listener.
     */
    public static void deleteFromFriendList(List<String> userIDList, UnityIMFriendOperationResultListListener callback) {
        HykbIM.deleteFromFriendList(userIDList,callback);
    }

    public static void getFriendApplicationList(UnityIMFriendApplicationResultListener callback) {
        HykbIM.getFriendApplicationList(callback);
    }

    public static void getFriendList(UnityIMFriendListListener callback) {
        HykbIM.getFriendList(callback);
    }

    /**
     * The overloads differ by argument: one ID takes a UnityIMUserListener, and a list of IDs
     * takes a UnityIMUserListListener.
     */
    public static void getUserInfo(String userID, UnityIMUserListener callback) {
        HykbIM.getUserInfo(userID,callback);
    }

    public static void getUserInfo(List<String> userIDList, UnityIMUserListListener callback) {
        HykbIM.getUserInfo(userIDList,callback);
    }

    public static void getUserStatus(List<String> userIDList, UnityIMUserStatusListener callback) {
        HykbIM.getUserStatus(userIDList,callback);
    }

    public static void login(String userID, String userSig, UnityIMUserListener callback) {
        HykbIM.login(userID,userSig,callback);
    }

    /**
     * Unlike login, this takes no user ID or signature; only the Activity and callback are handed
     * to HykbIM.loginWithHykb.
     */
    public static void loginWithHykb(Activity activity, UnityIMUserListener callback) {
        HykbIM.loginWithHykb(activity,callback);
    }

    public static void refuseFriendApplication(HykbIMFriendApplication application, UnityIMFriendOperationResultListener callback) {
        HykbIM.refuseFriendApplication(application,callback);
    }

    public static void searchFriends(String searchParam, UnityIMFriendListListener callback) {
        HykbIM.searchFriends(searchParam,callback);
    }
}

/*
 * Caches the logged-in user's Tencent profile and wraps the SDK's user-info and user-status
 * queries. getUserInfo answers from the cached V2TIMUserFullInfo when the requested id matches;
 * otherwise it queries the SDK and stores the first result. ImSdkManager reads this cache to skip
 * a repeat login and clears it on logout. The batch profile and status methods are static, keep no
 * state, and convert SDK objects into HykbIMUserInfo and HykbIMUserStatus beans before calling the
 * listener.
 */
package com.m3839.sdk.im;

import android.text.TextUtils;
import android.util.Log;

import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.im.bean.HykbIMUserInfo;
import com.m3839.sdk.im.bean.HykbIMUserStatus;
import com.m3839.sdk.im.listener.HykbIMCallback;
import com.m3839.sdk.im.listener.HykbIMValueListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯IM用户信息管理类
 */
public final class TimUserManager {


    public TimUserManager() {
    }

    public static final class SingletonHolder {

        /**
         * Holder-class idiom: the JVM creates the instance once, on first access to
         * SingletonHolder.
         */
        public static final TimUserManager instance = new TimUserManager();
    }

    /**
     * 当前已登录用户详细信息
     */
    public V2TIMUserFullInfo userFullInfo;

    /**
     * ImSdkManager.loginWithConfig reads this value; a non-null value is one condition for
     * skipping the SDK login.
     */
    public final V2TIMUserFullInfo getUserFullInfo() {
        return userFullInfo;
    }

    /**
     * ImSdkManager.logout passes null here, which makes the next getUserInfo query the SDK.
     */
    public final void setUserFullInfo(V2TIMUserFullInfo userFullInfo) {
        this.userFullInfo = userFullInfo;
    }

    /**
     * v2获取登陆用户信息
     */
    public final void getUserInfo(final String userId, final HykbIMValueListener<HykbIMUserInfo> valueListener) {
        //直接取之前用户信息缓存
        if (userFullInfo != null && !TextUtils.isEmpty(userId) && userId.equals(userFullInfo.getUserID()) && valueListener != null) {
            // The cache is used only when it is set, the id is non-empty and matches, and a
            // listener exists. With a null listener the SDK is still queried, which refreshes the
            // cache without reporting anything.
            HykbIMUserInfo userInfo = HykbIMUserInfo.clone(userFullInfo);
            valueListener.onSuccess(userInfo);
            return;
        }
        // The SDK takes a list, so the single id is wrapped in one. An empty or null id still
        // reaches the SDK, because only the cache check tests it.
        ArrayList<String> list = new ArrayList<>();
        list.add(userId);
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // An empty result (no such user) is reported to the listener as an error.
                if (v2TIMUserFullInfos.isEmpty()) {
                    LogUtils.e("TIMUserManager", "get logined userInfo failed. list is empty");
                    if (valueListener != null) {
                        valueListener.onError(-1, "get userInfo failed. list is empty");
                    }
                    return;
                }
                // Only the first entry is kept, and it replaces the cache whatever id was asked
                // for, so fetching another user's profile here overwrites the cached one.
                userFullInfo = v2TIMUserFullInfos.get(0);
                LogUtils.i("TIMUserManager", userFullInfo.toString());
                if (valueListener != null) {
                    valueListener.onSuccess(HykbIMUserInfo.clone(userFullInfo));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (valueListener != null) {
                    valueListener.onError(code, desc);
                }
                // Android's Log is called directly here, so this line is written regardless of
                // LogUtils' debug setting.
                Log.e("TIMUserManager", "get logined userInfo failed. code : " + code + " desc : " + desc);
            }
        });

    }

    /**
     * v2获取一批用户信息
     */
    public static void getUserInfos(List userIds, final HykbIMValueListener valueListener) {
        // Unlike getUserInfo, these results are not cached. On success the listener receives an
        // ArrayList of HykbIMUserInfo in the SDK's order; for example, ids a and b give two
        // entries. The raw List and listener types leave element types unchecked.
        V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // As with a single user, an empty list is reported to the listener as an error.
                if (v2TIMUserFullInfos.isEmpty()) {
                    Log.e("TIMUserManager", "get logined userInfo failed. list is empty");
                    if (valueListener != null) {
                        valueListener.onError(-1, "get userInfo failed. list is empty");
                    }
                    return;
                }
                Log.i("TIMUserManager", "" + v2TIMUserFullInfos.size());
                ArrayList<HykbIMUserInfo> list = new ArrayList<>();
                for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                    list.add(HykbIMUserInfo.clone(v2TIMUserFullInfos.get(i)));
                }
                if (valueListener != null) {
                    valueListener.onSuccess(list);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (valueListener != null) {
                    valueListener.onError(code, desc);
                }
                Log.e("TIMUserManager", "get logined userInfo failed. code : " + code + " desc : " + desc);
            }
        });
    }

    /**
     * 获取用户在线状态
     */
    public static void getUserStatus(String userId, final HykbIMValueListener valueListener) {
        // The single id is wrapped because the SDK expects a list, and, as in getUserInfo, only
        // the first status returned is used.
        List<String> list = new ArrayList<>();
        list.add(userId);
        V2TIMManager.getInstance().getUserStatus(list, new V2TIMValueCallback<List<V2TIMUserStatus>>() {
            @Override
            public void onSuccess(List<V2TIMUserStatus> v2TIMUserStatuses) {
                // An empty status list is reported to the listener as an error.
                if (v2TIMUserStatuses.isEmpty()) {
                    LogUtils.e("TIMUserManager", "get logined userStatus failed. list is empty");
                    if (valueListener != null) {
                        valueListener.onError(-1, "get userStatus failed. list is empty");
                    }
                    return;
                }
                V2TIMUserStatus userStatus = v2TIMUserStatuses.get(0);
                LogUtils.i("TIMUserManager", userStatus.toString());
                // The bean is built from the id, status type, custom status and online devices of
                // that first status.
                HykbIMUserStatus hykbIMUserStatus = new HykbIMUserStatus(userStatus.getUserID(), userStatus.getStatusType(), userStatus.getCustomStatus(), userStatus.getOnlineDevices());
                if (valueListener != null) {
                    valueListener.onSuccess(hykbIMUserStatus);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (valueListener != null) {
                    valueListener.onError(code, desc);
                }
            }
        });
    }


    /**
     * 获取一批在线状态
     */
    public static void getUserStatuses(List userIds, final HykbIMValueListener valueListener) {
        // The list goes to UserStatusConverter, so the listener's value is whatever that converter
        // returns.
        V2TIMManager.getInstance().getUserStatus(userIds, new V2TIMValueCallback<List<V2TIMUserStatus>>() {
            @Override
            public void onSuccess(List<V2TIMUserStatus> v2TIMUserStatuses) {
                // Unlike getUserStatus, an empty list still reaches the listener after
                // conversion.
                if (valueListener != null) {
                    valueListener.onSuccess(UserStatusConverter.toUserStatusList(v2TIMUserStatuses));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (valueListener != null) {
                    valueListener.onError(code, desc);
                }
            }
        });
    }


    /**
     * 设置用户自定义在线状态
     */
    public static void setUserStatus(HykbIMUserStatus status, final HykbIMCallback onCallback) {
        // A fresh status object carries only the custom status text, so any other field of status
        // is ignored. status must be non-null because getCustomStatus is called on it.
        V2TIMUserStatus userStatus = new V2TIMUserStatus();
        userStatus.setCustomStatus(status.getCustomStatus());
        V2TIMManager.getInstance().setSelfStatus(userStatus, new V2TIMCallback() {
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

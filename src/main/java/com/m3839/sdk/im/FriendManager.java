/*
 * Wraps the IM SDK friendship manager: each static method starts one call and adapts the SDK
 * callback to the Hykb listener types. Results are converted into Hykb beans before they reach the
 * listener. Single operation results go through the shared ResultCallback, and lists go through
 * toHykb and toHykbFriends. Every callback checks for a null listener, so a caller may pass null
 * to ignore the result. The methods keep no state; results arrive only through the callbacks.
 */
package com.m3839.sdk.im;

import com.m3839.sdk.im.bean.HykbIMFriendApplication;
import com.m3839.sdk.im.bean.HykbIMFriendApplicationResult;
import com.m3839.sdk.im.bean.HykbIMFriendInfo;
import com.m3839.sdk.im.bean.HykbIMFriendOperationResult;
import com.m3839.sdk.im.listener.HykbIMCallback;
import com.m3839.sdk.im.listener.HykbIMValueListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMFriendSearchParam;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 腾讯IM好友关系管理
 */
public final class FriendManager {

    /**
     * 添加双向好友
     */
    public static void addFriend(String userId, String wording, final HykbIMValueListener<HykbIMFriendOperationResult> listener) {
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(userId);
        application.setAddWording(wording);
        application.setAddType(V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
        // ResultCallback turns the single operation result into a HykbIMFriendOperationResult for
        // the listener.
        V2TIMManager.getFriendshipManager().addFriend(application, new ResultCallback(listener));
    }

    /**
     * 同意并添加为双向好友
     */
    public static void acceptFriendApplication(HykbIMFriendApplication application, final HykbIMValueListener<HykbIMFriendOperationResult> listener) {
        // A HykbIMFriendApplication is passed where the SDK expects its own application type, so
        // it must be that type or a subclass of it.
        V2TIMManager.getFriendshipManager().acceptFriendApplication(application,
                V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, new ResultCallback(listener));
    }

    public static void refuseFriendApplication(HykbIMFriendApplication application, final HykbIMValueListener<HykbIMFriendOperationResult> listener) {
        // Refusing takes no accept type; its result comes back through the same ResultCallback
        // that add and accept use.
        V2TIMManager.getFriendshipManager().refuseFriendApplication(application, new ResultCallback(listener));
    }

    public static void deleteFriendApplication(HykbIMFriendApplication application, final HykbIMCallback callback) {
        // Deletion reports only success or failure, so the plain V2TIMCallback is used and nothing
        // is converted.
        V2TIMManager.getFriendshipManager().deleteFriendApplication(application, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    public static void getFriendApplicationList(final HykbIMValueListener<HykbIMFriendApplicationResult> listener) {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                if (listener != null) {
                    // The whole application result is cloned into a Hykb bean before the listener
                    // sees it.
                    listener.onSuccess(HykbIMFriendApplicationResult.clone(result));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }
        });
    }

    /**
     * 双向删除好友, 每个用户一个结果
     */
    public static void deleteFromFriendList(List<String> userIdList, final HykbIMValueListener<List<HykbIMFriendOperationResult>> listener) {
        // All listed users go in one request; BOTH removes the relationship on both sides.
        V2TIMManager.getFriendshipManager().deleteFromFriendList(userIdList, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendOperationResult> results) {
                        // Each per-user result is converted in SDK order, so the list matches the
                        // SDK's results one to one.
                        List<HykbIMFriendOperationResult> list = new ArrayList<>();
                        for (V2TIMFriendOperationResult result : results) {
                            list.add(toHykb(result));
                        }
                        if (listener != null) {
                            listener.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (listener != null) {
                            listener.onError(code, desc);
                        }
                    }
                });
    }

    public static void getFriendList(final HykbIMValueListener<List<HykbIMFriendInfo>> listener) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> infos) {
                if (listener != null) {
                    // Each V2TIMFriendInfo is copied into a new HykbIMFriendInfo before delivery.
                    listener.onSuccess(toHykbFriends(infos));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }
        });
    }

    /**
     * 按用户id搜索好友
     */
    public static void searchFriends(String keyword, final HykbIMValueListener<List<HykbIMFriendInfo>> listener) {
        V2TIMFriendSearchParam param = new V2TIMFriendSearchParam();
        // The single keyword is wrapped in an immutable one-element list.
        param.setKeywordList(Collections.singletonList(keyword));
        param.setSearchUserID(true);
        V2TIMManager.getFriendshipManager().searchFriends(param, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                // Each search result is unwrapped to its friend info, so the same toHykbFriends
                // conversion as getFriendList can be reused.
                List<V2TIMFriendInfo> infos = new ArrayList<>();
                for (V2TIMFriendInfoResult result : results) {
                    infos.add(result.getFriendInfo());
                }
                if (listener != null) {
                    listener.onSuccess(toHykbFriends(infos));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }
        });
    }

    public static List<HykbIMFriendInfo> toHykbFriends(List<V2TIMFriendInfo> infos) {
        List<HykbIMFriendInfo> list = new ArrayList<>();
        for (V2TIMFriendInfo info : infos) {
            // The value returned by clone on a fresh instance is added, in input order.
            list.add(new HykbIMFriendInfo().clone(info));
        }
        return list;
    }

    static HykbIMFriendOperationResult toHykb(V2TIMFriendOperationResult result) {
        // Only the user id, result code and result info are carried over, as the SDK reports them.
        return new HykbIMFriendOperationResult(result.getUserID(), result.getResultCode(), result.getResultInfo());
    }

    /**
     * 单个好友操作结果转换
     */
    static final class ResultCallback implements V2TIMValueCallback<V2TIMFriendOperationResult> {
        /**
         * Null is allowed, and then both callbacks drop the result.
         */
        private final HykbIMValueListener<HykbIMFriendOperationResult> listener;

        ResultCallback(HykbIMValueListener<HykbIMFriendOperationResult> listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(V2TIMFriendOperationResult result) {
            if (listener != null) {
                listener.onSuccess(toHykb(result));
            }
        }

        @Override
        public void onError(int code, String desc) {
            if (listener != null) {
                listener.onError(code, desc);
            }
        }
    }
}

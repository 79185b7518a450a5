/*
 * Wraps PreferencesUtils with the context held by CommonMananger and keeps the logged-in user as
 * one state string, userId|type|token. setUserState encodes that string with CodecUtils before
 * storing it, and getUserState decodes it on read. getUserId, getType and getToken each reread and
 * split the string. The real-name status is keyed by the current user id, so setUserState must run
 * before the idcard status methods have any effect.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.CodecUtils;
import com.m3839.sdk.common.CommonMananger;

import java.io.UnsupportedEncodingException;

public class SharedDataUtil {
    public static void clearCache() {
        clearCache(CommonMananger.getInstance().getContext());
    }

    public static long getLoginFirstTime() {
        return PreferencesUtils.getFirstTime(CommonMananger.getInstance()
                .getContext());
    }

    /**
     * 获取用户token
     */
    public static String getToken() {
        String token = "";
        String state = getUserState();
        if (!TextUtils.isEmpty(state)) {
            // The pipe is escaped for the regex split, so "42|1|abc" gives ["42","1","abc"] and
            // the token abc. Trailing empty parts are dropped, so "42|1|" yields two parts and an
            // empty token, and a token containing "|" keeps only its first piece.
            String[] split = state.split("\\|");
            if (split != null && split.length > 2) {
                token = split[2];
            }
        }
        return token;
    }

    /**
     * 获取用户类型
     */
    public static String getType() {
        String type = "";
        String state = getUserState();
        if (!TextUtils.isEmpty(state)) {
            String[] split = state.split("\\|");
            if (split != null && split.length > 1) {
                // With state "42|1|abc" the type is "1".
                type = split[1];
            }
        }
        return type;
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        String userId = "";
        String state = getUserState();
        if (!TextUtils.isEmpty(state)) {
            String[] split = state.split("\\|");
            // A leading empty id, as in "|1|abc", gives "".
            if (split != null && split.length > 0) {
                userId = split[0];
            }
        }
        return userId;
    }

    public static int getUserIdcardStatus() {
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            // With no logged-in user, 0 is returned, the same value as an unsaved status.
            return 0;
        }
        return PreferencesUtils.getRealNameStatus(CommonMananger.getInstance()
                .getContext(), userId);
    }

    public static String getUserNick() {
        return PreferencesUtils.getUserNick(CommonMananger.getInstance()
                .getContext());
    }

    /**
     * 取当前登录用户状态信息
     */
    public static String getUserState() {
        String ret = PreferencesUtils.getUserState(CommonMananger.getInstance()
                .getContext());
        // The state holds the token, so only whether one is stored is logged.
        LogUtils.i("", "state:" + (TextUtils.isEmpty(ret) ? "none" : "stored"));
        return ret;
    }

    public static boolean isPayDownload() {
        return PreferencesUtils.getFlag(CommonMananger.getInstance()
                .getContext());
    }

    public static void setLoginFirstTime(long millis) {
        PreferencesUtils.saveFirstTime(CommonMananger.getInstance()
                .getContext(), millis);
    }

    public static void setUserIdcardStatus(int status) {
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            // With no user id, the status is dropped without saving.
            return;
        }

        PreferencesUtils.saveRealNameStatus(CommonMananger.getInstance()
                .getContext(), userId, status);
    }

    public static void setUserNick(String nick) {
        PreferencesUtils.saveUserNick(CommonMananger.getInstance()
                .getContext(), nick);
    }

    public static void setUserState(String userId, String type, String token) {
        // Null arguments become the text "null", so userId null gives "null|1|abc".
        String state = userId + "|" + type + "|" + token;
        String encoded = null;
        if (state != null) {
            try {
                // The encoded bytes are read as US-ASCII. The AssertionError covers a charset that
                // every Java platform must support.
                encoded = new String(CodecUtils.encode(state.getBytes()), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                // should not goes here
                throw new AssertionError(e);
            }
        }
        PreferencesUtils.saveUserState(CommonMananger.getInstance().getContext(), encoded);
    }

    public static void clearCache(Context context) {
        // A null context is ignored rather than passed to PreferencesUtils.
        if (context == null) {
            return;
        }
        PreferencesUtils.clearCache(context);
    }
}

package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.ToastUtil;
import com.m3839.sdk.paid.bean.HykbPaidUser;
import com.m3839.sdk.paid.ui.HykbCheckActivity;
import com.m3839.sdk.user.UserManager;

/**
 * Entry point for paid platform (平台) authentication and license verification.
 *
 * - Validates parameters, initializes session, and checks network connectivity.
 */
public class HykbPaidChecker {

    /**
     * Initiates license verification for a paid game.
     *
     * @param context        host Activity
     * @param gameId         platform-assigned game ID
     * @param publicKey      RSA public key for encrypting the verification request
     * @param orientation    screen orientation
     * @param checkListener  result callback
     */
    public static void checkLicense(Activity context, String gameId, String publicKey, int orientation, HykbCheckListener checkListener) {
        // Bad arguments throw the unchecked PaidCheckException instead of going through
        // checkListener, which may itself be the missing argument.
        if (context == null) {
            throw new PaidCheckException("The context cannot be null");
        }
        if (TextUtils.isEmpty(gameId)) {
            throw new PaidCheckException("The AppId cannot be empty");
        }
        if (TextUtils.isEmpty(publicKey)) {
            throw new PaidCheckException("The publicKey cannot be empty");
        }
        if (checkListener == null) {
            throw new PaidCheckException("The hykbcheckListener cannot be null");
        }
        // A missing config asset shows a toast and returns before the session is set, so the
        // listener is never called.
        if (!AssetsUtils.hasConfig(context, "hykb_paid.ini")) {
            ToastUtil.showToast(context, "找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        // Stored before branching; a repeat call replaces the previous session's values.
        PaidSession.init(context, gameId, publicKey, orientation, checkListener);
        CommonMananger.getInstance().setPaidAndLoginAnit(true);
        // Offline, the config request is skipped and the check screen opens directly.
        if (!NetworkUtils.isConnected(context)) {
            startCheck(context);
        } else {
            PaidCheckPresenter.getInstance().start(context, gameId);
        }
    }

    /**
     * Returns the current user.
     *
     * @return current user info, or null if not set
     */
    public static HykbPaidUser getUser() {
        // Null before a user is set and again after release().
        return PaidSession.user;
    }

    /**
     * Releases verification session resources.
     */
    public static void release() {
        // Only the anti-addiction session, the user manager and the user are cleared; game ID, key
        // and listener stay as set by init.
        PaidSessionManager.getInstance().stopAnti();
        UserManager.getInstance().release();
        PaidSession.setUser(null);
    }

    /**
     * Enables or disables debug logging.
     *
     * @param isDebug true to enable debug output
     */
    public static void setDebugLog(boolean isDebug){
        LogUtils.setDebug(isDebug);
    }

    /**
     * Launches the platform check Activity (used when the network is unavailable).
     */
    private static void startCheck(Activity context) {
        Intent intent = new Intent(context, HykbCheckActivity.class);
        context.startActivity(intent);
    }
}

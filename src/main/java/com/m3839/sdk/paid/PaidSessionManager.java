package com.m3839.sdk.paid;

import android.app.Activity;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

/**
 * Paid platform session manager — manages the anti-addiction session and the user status check.
 */
public final class PaidSessionManager {

    /**
     * The instance is created on the first getInstance call, and class initialization runs this
     * only once, even across threads.
     */
    public static final class InstanceHolder {
        public static final PaidSessionManager INSTANCE = new PaidSessionManager();
    }

    public AntiManager antiManager;

    public PaidSessionManager() {
        antiManager = new AntiManager();
    }

    public static PaidSessionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts the user status check; a user status error stops the anti-addiction session.
     */
    public final void startUserCheck() {
        // Depends on PaidSession.init having run; the Activity passed may be null if it has been
        // collected.
        UserManager.getInstance().start(PaidSession.getActivity(), new UserListener() {
            @Override
            public void onGameExit() {
            }

            @Override
            public void onUserStatusError() {
                stopAnti();
            }
        });
    }

    /**
     * Starts the anti-addiction session.
     *
     * @param activity host Activity
     * @param userId   user id
     */
    public final void startAnti(Activity activity, String userId) {
        int code;
        // The code passed to AntiManager depends on the environment: 12 under ApiConfigDev, 1012
        // for any other config.
        if (GlobalManager.getInstance().getApiConfig() instanceof ApiConfigDev) {
            code = 12;
        } else {
            code = 1012;
        }
        // antiManager is public and non-final; if it is null, start and stop do nothing.
        if (antiManager != null) {
            antiManager.start(activity, userId, code, null);
        }
    }

    /**
     * Stops the anti-addiction session.
     */
    public final void stopAnti() {
        if (antiManager != null) {
            antiManager.stopAnti();
        }
    }
}

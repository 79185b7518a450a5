package com.m3839.sdk.paid;

import android.app.Activity;
import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.paid.bean.HykbPaidUser;

import java.lang.ref.WeakReference;

/**
 * Verification session state.
 *
 * Holds initialization parameters and user info.
 */
public final class PaidSession {

    /**
     * The application context is kept here, so static state does not hold the Activity itself.
     */
    public static Context appContext;

    public static String gameId;
    public static String publicKey;
    public static int orientation;
    public static WeakReference<Activity> activityRef;
    public static HykbCheckListener checkListener;

    public static HykbPaidUser user;

    /**
     * Initializes the verification session.
     *
     * @param context      host Activity
     * @param gameId       platform-assigned game ID
     * @param publicKey    RSA public key
     * @param orientation  screen orientation
     * @param checkListener result callback
     */
    public static void init(Activity context, String gameId, String publicKey,
                            int orientation, HykbCheckListener checkListener) {
        // context must be non-null; checkLicense checks this before calling.
        appContext = context.getApplicationContext();
        // These values are stored both in CommonMananger and in this class, so any new setter must
        // update both copies.
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setContext(appContext);
        CommonMananger.getInstance().setOrientation(orientation);
        // Held weakly, so the session does not keep a finished Activity alive.
        activityRef = new WeakReference<Activity>(context);
        PaidSession.gameId = gameId;
        PaidSession.publicKey = publicKey;
        PaidSession.orientation = orientation;
        PaidSession.checkListener = checkListener;
    }

    /**
     * Returns the platform game ID.
     */
    public static String getGameId() {
        return gameId;
    }

    /**
     * Returns the check result callback.
     */
    public static HykbCheckListener getCheckListener() {
        return checkListener;
    }

    /**
     * Returns the screen orientation.
     */
    public static int getOrientation() {
        return orientation;
    }

    /**
     * Returns the RSA public key used to encrypt the verification request.
     */
    public static String getPublicKey() {
        return publicKey;
    }

    /**
     * Returns the current host Activity (held via WeakReference).
     */
    public static Activity getActivity() {
        // Returns null once the Activity has been collected, and throws NullPointerException if
        // init has never run.
        return activityRef.get();
    }

    /**
     * Sets the current user.
     *
     * @param info user info
     */
    public static void setUser(HykbPaidUser info) {
        user = info;
    }

}

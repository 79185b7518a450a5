/*
 * Holds whether the user accepted the privacy terms, as a volatile in-memory flag backed by
 * private SharedPreferences. bind loads a stored acceptance and keeps the application context.
 * markAccepted sets the flag and persists it only once bind has run. ensureAcceptedOrLog lets
 * callers gate work on the flag.
 */
package com.cocos.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class PrivacyConsentGate {

    private PrivacyConsentGate() {}

    private static final String TAG = "PrivacyConsentGate";
    private static final String PREFS = "firesg_privacy_consent_native";
    private static final String KEY_ACCEPTED = "accepted";

    private static volatile boolean accepted;
    private static Context appContext;

    public static void bind(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        try {
            SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // Loading only ever turns the flag on, so a stored false never clears an acceptance
            // already made in memory.
            if (prefs.getBoolean(KEY_ACCEPTED, false)) {
                accepted = true;
            }
        } catch (Throwable t) {
            Log.w(TAG, "bind prefs failed", t);
        }
    }

    public static boolean isAccepted() {
        return accepted;
    }

    public static void markAccepted() {
        accepted = true;
        // Before bind, the acceptance lives only in memory and is gone when the process ends.
        if (appContext == null) {
            Log.i(TAG, "markAccepted (memory only, no context)");
            return;
        }
        try {
            // apply() writes to disk asynchronously, so the "persisted" log follows the in-memory
            // edit, not a finished write.
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_ACCEPTED, true)
                    .apply();
            Log.i(TAG, "markAccepted persisted");
        } catch (Throwable t) {
            Log.w(TAG, "markAccepted persist failed", t);
        }
    }

    /**
     * 隐私未同意时记录日志并返回 false。
     *
     * @return true 表示已同意，可继续执行
     */
    public static boolean ensureAcceptedOrLog(String tag, String action) {
        if (accepted) {
            return true;
        }
        Log.w(tag, action + " blocked: privacy not accepted");
        return false;
    }
}

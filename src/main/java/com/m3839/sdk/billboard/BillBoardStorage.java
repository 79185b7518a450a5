package com.m3839.sdk.billboard;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.util.PreferencesUtils;

/**
 * Keeps the time the notice panel was last shown, in the SDK's prefs file of the current game.
 */
public final class BillBoardStorage {
    private static final String KEY_BILLBOARD_TIME = "billboard_show_time";

    public static void saveBillBoardTime(Context context, long time) {
        // Stored as a decimal string and read back with Long.parseLong.
        PreferencesUtils.saveString(context, KEY_BILLBOARD_TIME, String.valueOf(time));
    }

    /**
     * 0 when the panel has never been shown.
     */
    public static long getBillBoardTime(Context context) {
        String time = PreferencesUtils.getString(context, KEY_BILLBOARD_TIME);
        // Empty or missing reads as 0. Any other value must be a decimal long, or parseLong throws
        // NumberFormatException.
        return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
    }
}

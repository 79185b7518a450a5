/*
 * Persists SDK login and settings values in one private SharedPreferences file per game id, named
 * by getPrefsFileName, which every accessor reopens on each call. When a key is absent, the
 * getters return a fixed default: "" for the plain string getters, 0 for the timestamp and
 * real-name status, -1 for the paid type and extension states, and false for the paid flag.
 * Writers use commit, which writes synchronously and reports success. Most return that result, but
 * saveUserExtState and saveUserLoginRecord discard it. Methods without a Context parameter take it
 * from CommonMananger, so that manager must hold a context before they run.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.m3839.sdk.common.CodecUtils;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.StringBuilderHelper;

public class PreferencesUtils {
	/**
	 * The name is the fixed prefix followed by the current game id, so game id 123 gives
	 * hykb_login_info123; if the game id changes, every accessor reads and writes a different
	 * file.
	 */
	public static String getPrefsFileName() {
		return StringBuilderHelper.newStringBuilder("hykb_login_info")
				.append(CommonMananger.getInstance().getGameId()).toString();
	}

	/**
	 * Resets only the timestamp to 0 and the current state and nick to empty strings. Avatars, the
	 * "_last" values, the crash path, paid data, real-name statuses, the login record and the
	 * offline entries are kept.
	 */
	public static void clearCache(Context context) {
		saveFirstTime(context, 0);
		saveUserState(context, "");
		saveUserNick(context, "");
	}

	public static String getCrashFilePath(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getString("crash-file-path", "");
	}

	/**
	 * Written to the same per-game file, so a path saved under one game id is not seen under
	 * another.
	 */
	public static boolean saveCrashFilePath(Context context, String path) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("crash-file-path", path);
		return editor.commit();
	}

	public static long getFirstTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		// 0 means no first time was saved, which is also the value clearCache writes.
		return preferences.getLong("timestamp", 0);
	}

	public static boolean getFlag(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getBoolean("from_paid", false);
	}

	/**
	 * These offline getters and the matching setters go through getString and saveString with
	 * fixed keys, and return "" when nothing is stored.
	 */
	static public String getOfflineAntiInit() {
		return getString(CommonMananger.getInstance().getContext(),
				"offline_anti_init");
	}

	static public String getOfflineAuxsActivation() {
		return getString(CommonMananger.getInstance().getContext(),
				"offline_auxs_activation");
	}

	static public String getOfflineAuxsActivationDevice() {
		return getString(CommonMananger.getInstance().getContext(),
				"offline_auxs_activation_device");
	}

	static public String getOfflineAuxsCheck() {
		return getString(CommonMananger.getInstance().getContext(),
				"offline_auxs_check");
	}

	static public String getOfflineAuxsInit() {
		return getString(CommonMananger.getInstance().getContext(),
				"offline_auxs_init");
	}

	static public String getOfflineLoginInit() {
		return getString(CommonMananger.getInstance().getContext(),
				"offline_login_init");
	}

	static public String getOfflineLoginUser() {
		return getString(CommonMananger.getInstance().getContext(),
				"offline_login_user");
	}


	static public int getPaidType(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		// -1 is returned when no paid type has been saved.
		return preferences.getInt("paid-type", -1);
	}

	public static int getRealNameStatus(Context context, String accountId) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		// The account id itself is the key, with no prefix, so it must not equal any other key in
		// this file; a key holding a non-int value makes getInt throw ClassCastException.
		return preferences.getInt(accountId, 0);
	}

	public static String getString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	public static String getUserAvatar(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getString("avatar", "");
	}

	public static String getUserAvatarLast(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getString("avatar_last", "");
	}

	public static int getUserExtState(String key) {
		SharedPreferences preferences = CommonMananger.getInstance()
				.getContext()
				.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);
		// Keys get a "user-ext-" prefix, so key vip is stored as user-ext-vip; -1 means it was
		// never saved.
		return preferences.getInt("user-ext-" + key, -1);
	}

	public static String getUserLoginRecord() {
		SharedPreferences preferences = CommonMananger.getInstance()
				.getContext()
				.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getString("user_last_record", "");
	}

	public static String getUserNick(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getString("nick", "");
	}

	public static String getUserNickLast(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		return preferences.getString("nick_last", "");
	}

	public static String getUserState(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		// The stored text is expected in the form CodecUtils.encode produces, as
		// SharedDataUtil.setUserState writes it, and is decoded back to the plain state string.
		String state = preferences.getString("state", "");
		if (state == null) {
			return null;
		}
		return new String(CodecUtils.decode(state.getBytes()));
	}

	public static String getUserStateLast(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		// Decoded the same way as the current state, so whatever saveUserStateLast receives must
		// already be encoded.
		String state = preferences.getString("state_last", "");

		if (state == null) {
			return null;
		}
		return new String(CodecUtils.decode(state.getBytes()));
	}

	public static boolean saveFirstTime(Context context, long time) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putLong("timestamp", time);
		return editor.commit();
	}

	/**
	 * Only ever sets the flag to true; nothing here resets it, and clearCache leaves it set.
	 */
	public static boolean saveFlag(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("from_paid", true);
		return editor.commit();
	}

	static public boolean saveOfflineAntiInit(String value) {
		return saveString(CommonMananger.getInstance().getContext(),
				"offline_anti_init", value);
	}

	static public boolean saveOfflineAuxsActivation(String value) {
		return saveString(CommonMananger.getInstance().getContext(),
				"offline_auxs_activation", value);
	}

	static public boolean saveOfflineAuxsActivationDevice(String value) {
		return saveString(CommonMananger.getInstance().getContext(),
				"offline_auxs_activation_device", value);
	}

	static public boolean saveOfflineAuxsCheck(String value) {
		return saveString(CommonMananger.getInstance().getContext(),
				"offline_auxs_check", value);
	}

	static public boolean saveOfflineAuxsInit(String value) {
		return saveString(CommonMananger.getInstance().getContext(),
				"offline_auxs_init", value);
	}

	static public boolean saveOfflineLoginInit(String value) {
		return saveString(CommonMananger.getInstance().getContext(),
				"offline_login_init", value);
	}

	static public boolean saveOfflineLoginUser(String value) {
		return saveString(CommonMananger.getInstance().getContext(),
				"offline_login_user", value);
	}


	public static boolean savePaidType(Context context, int type) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("paid-type", type);
		return editor.commit();
	}

	public static boolean saveRealNameStatus(Context context, String accountId,
			int status) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Pairs with getRealNameStatus, which reads the same account-id key.
		editor.putInt(accountId, status);
		return editor.commit();
	}

	public static boolean saveString(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static boolean saveUserAvatar(Context context, String avatar) {
		// A null avatar is stored as "", which reads back the same as an absent key.
		if (avatar == null) {
			avatar = "";
		}
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("avatar", avatar);
		return editor.commit();
	}

	public static boolean saveUserAvatarLast(Context context, String lastAvatar) {
		if (lastAvatar == null) {
			lastAvatar = "";
		}
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("avatar_last", lastAvatar);
		return editor.commit();
	}

	public static void saveUserExtState(String key, int state) {
		SharedPreferences preferences = CommonMananger.getInstance()
				.getContext()
				.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Uses the same "user-ext-" prefix as getUserExtState, and the commit result is dropped,
		// so callers cannot see a failed write.
		editor.putInt("user-ext-" + key, state);
		editor.commit();
	}

	public static void saveUserLoginRecord(String id) {
		SharedPreferences preferences = CommonMananger.getInstance()
				.getContext()
				.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Stored under user_last_record, which clearCache does not touch.
		editor.putString("user_last_record", id);
		editor.commit();
	}

	public static boolean saveUserNick(Context context, String nick) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("nick", nick);
		return editor.commit();
	}

	/**
	 * 保存上一个登录的用户昵称
	 */
	public static boolean saveUserNickLast(Context context, String lastNick) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("nick_last", lastNick);
		return editor.commit();
	}

	public static boolean saveUserState(Context context, String state) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Stores the value unchanged; getUserState decodes it, so callers pass already-encoded
		// text, as SharedDataUtil.setUserState does.
		editor.putString("state", state);
		return editor.commit();
	}

	/**
	 * 保存上一个登录的用户信息
	 */
	public static boolean saveUserStateLast(Context context, String lastState) {
		SharedPreferences preferences = context.getSharedPreferences(
				getPrefsFileName(), Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("state_last", lastState);
		return editor.commit();
	}

}

/*
 * Stand-in for the preferences helper of the Alipay security SDK that SecureStorage imports.
 * See README, "Stand-ins".
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PrefsStorage {
    public static String readString(Context ctx, String prefsName, String key, String defValue) {
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void writeAll(Context ctx, String prefsName, Map<String, String> values) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }
}

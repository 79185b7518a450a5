/*
 * Turns the check configuration JSON into two lists of app entries and three strings. parse reads
 * the "checkApp" and "illegalApp" arrays the same way: it builds a CheckApp from each object
 * element and skips elements that are not objects. The getters then return what parse stored. A
 * missing array gives an empty list, and a missing string gives an empty string through optString.
 */
package com.m3839.sdk.check;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CheckConfig {
    public ArrayList<CheckApp> checkAppList;
    public String checkTip;
    public String website;
    public ArrayList<CheckApp> illegalAppList;
    public String illegalAppTip;

    public final String getCheckTip() {
        return checkTip;
    }

    public final ArrayList<CheckApp> getIllegalAppList() {
        return illegalAppList;
    }

    public final String getIllegalAppTip() {
        return illegalAppTip;
    }

    public final String getWebsite() {
        return website;
    }

    public final ArrayList<CheckApp> getCheckAppList() {
        return checkAppList;
    }

    /**
     * Replaces every field on each call; until parse runs, all getters return null, and a null
     * jsonObject throws NullPointerException.
     */
    public final void parse(JSONObject jsonObject) {
        JSONArray checkAppJson = jsonObject.optJSONArray("checkApp");
        ArrayList<CheckApp> checkAppList = new ArrayList<>();

        if (checkAppJson != null) {
            for (int i = 0, checkAppLen = checkAppJson.length(); i < checkAppLen; ++i) {
                CheckApp checkApp;
                JSONObject checkAppItem = checkAppJson.optJSONObject(i);
                if (checkAppItem == null) {
                    // A non-object element leaves checkApp null and is skipped below, so the list
                    // can be shorter than the array: [{...}, 5, {...}] yields two entries.
                    checkApp = null;
                } else {
                    checkApp = new CheckApp();
                    // optString gives an empty string for an absent key, so an entry can have an
                    // empty packageName or appName.
                    checkApp.packageName = checkAppItem.optString("packageName");
                    checkApp.appName = checkAppItem.optString("appName");
                }

                if (null != checkApp) {
                    checkAppList.add(checkApp);
                }
            }
        }

        this.checkAppList = checkAppList;
        this.checkTip = jsonObject.optString("checkTip");
        this.website = jsonObject.optString("website");
        JSONArray illegalAppJson = jsonObject.optJSONArray("illegalApp");
        ArrayList<CheckApp> illegalAppList = new ArrayList<>();

        if (illegalAppJson != null) {
            for (int i = 0, illegalAppLen = illegalAppJson.length(); i < illegalAppLen; ++i) {
                CheckApp illegalApp;
                JSONObject illegalAppItem = illegalAppJson.optJSONObject(i);
                if (illegalAppItem == null) {
                    illegalApp = null;
                } else {
                    illegalApp = new CheckApp();
                    illegalApp.packageName = illegalAppItem.optString("packageName");
                    illegalApp.appName = illegalAppItem.optString("appName");
                }

                if (null != illegalApp) {
                    illegalAppList.add(illegalApp);
                }
            }
        }

        this.illegalAppList = illegalAppList;
        this.illegalAppTip = jsonObject.optString("illegalAppTip");
    }
}

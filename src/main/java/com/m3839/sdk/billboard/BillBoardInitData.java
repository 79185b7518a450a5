package com.m3839.sdk.billboard;

import org.json.JSONObject;

/**
 * Init info of the billboard: the time (ms) of the game's newest notice, 0 when there is none.
 */
public final class BillBoardInitData {
    public long newestTime;

    public static BillBoardInitData parse(JSONObject data) {
        BillBoardInitData initData = new BillBoardInitData();
        // A missing data object leaves the time at 0, so nothing counts as unread.
        if (data != null) {
            // optLong gives 0 for a missing or non-numeric newestTime, which counts as no notice.
            initData.newestTime = data.optLong("newestTime");
        }
        return initData;
    }
}

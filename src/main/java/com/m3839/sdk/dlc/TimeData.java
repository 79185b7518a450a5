/*
 * Holds a server time value read from the reply's time field, 0 when missing.
 */
package com.m3839.sdk.dlc;

import org.json.JSONObject;

public final class TimeData {
    public int time;

    public final int getTime() {
        return time;
    }

    public final void parse(JSONObject jsonObject) {
        time = jsonObject.optInt("time");
    }
}

/*
 * Holds the server config for a code popup, filled from JSON by parseJson and passable as a
 * Parcelable. The Parcel constructor and writeToParcel must keep one field order, which differs
 * from the declaration order: gameId, state, giftCodeLink, btnStatus, btnKbLink, popContent,
 * btnDesc.
 */
package com.m3839.sdk.auxs;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public final class CodeInfo implements Parcelable {
    public String gameId;
    /**
     * AuxManager requires this to be 1 for activation to be enabled; gift codes ignore it.
     */
    public int state;
    public String giftCodeLink;
    public String btnKbLink;
    public String btnDesc;
    public int btnStatus;
    public String popContent;

    public CodeInfo() {}

    /**
     * True only when all four text fields are empty; gameId, state and btnStatus play no part.
     * Example: popContent set alone makes it non-empty.
     */
    public boolean isEmpty () {
        return TextUtils.isEmpty(popContent)
                && TextUtils.isEmpty(btnDesc)
                && TextUtils.isEmpty(giftCodeLink)
                && TextUtils.isEmpty(btnKbLink);
    }

    /**
     * 解析服务器配置
     */
    public void parseJson(JSONObject json) {
        // A null object leaves every field unchanged; missing keys become empty strings or 0
        // through optString and optInt.
        if (json != null) {
            gameId = json.optString("gameId");
            state = json.optInt("state");
            giftCodeLink = json.optString("giftCodeLink");
            btnKbLink = json.optString("btnKbLink");
            btnDesc = json.optString("btnDesc");
            btnStatus = json.optInt("btnStatus");
            popContent = json.optString("popContent");
        }
    }

    public CodeInfo(Parcel in) {
        gameId = in.readString();
        state = in.readInt();
        giftCodeLink = in.readString();
        btnStatus = in.readInt();
        btnKbLink = in.readString();
        popContent = in.readString();
        btnDesc = in.readString();
    }

    public static final Creator<CodeInfo> CREATOR = new Creator<CodeInfo>() {
        @Override
        public CodeInfo createFromParcel(Parcel in) {
            return new CodeInfo(in);
        }

        @Override
        public CodeInfo[] newArray(int size) {
            return new CodeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeInt(state);
        dest.writeString(giftCodeLink);
        dest.writeInt(btnStatus);
        dest.writeString(btnKbLink);
        dest.writeString(popContent);
        dest.writeString(btnDesc);
    }
}

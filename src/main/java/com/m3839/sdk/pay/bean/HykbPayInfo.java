/*
 * Carries one order's goods name, amount, server number, order id and extra string, and lets it
 * travel between components as a Parcel.
 */
package com.m3839.sdk.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HykbPayInfo implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of the
     * requested size whose slots are all null.
     */
    public static final Parcelable.Creator<HykbPayInfo> CREATOR = new Parcelable.Creator<HykbPayInfo>() {
        @Override
        public final HykbPayInfo createFromParcel(Parcel parcel) {
            return new HykbPayInfo(parcel);
        }

        @Override
        public final HykbPayInfo[] newArray(int i) {
            return new HykbPayInfo[i];
        }
    };
    public String cpOrderId;
    public String ext;
    public String goodsName;
    /**
     * The amount is kept as a string, so no numeric parsing or rounding happens in this class.
     */
    public String money;
    public int server;

    public int describeContents() {
        return 0;
    }

    public HykbPayInfo() {
    }

    public String toString() {
        return "HykbPayInfo{goodsName='" + this.goodsName + "', money=" + this.money + ", server=" + this.server + ", cpOrderId='" + this.cpOrderId + "', ext='" + this.ext + "'}";
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. If money
     * were written before goodsName, for example, each string would be read into the other field.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.goodsName);
        parcel.writeString(this.money);
        parcel.writeInt(this.server);
        parcel.writeString(this.cpOrderId);
        parcel.writeString(this.ext);
    }

    public HykbPayInfo(Parcel parcel) {
        this.goodsName = parcel.readString();
        this.money = parcel.readString();
        this.server = parcel.readInt();
        this.cpOrderId = parcel.readString();
        this.ext = parcel.readString();
    }
}

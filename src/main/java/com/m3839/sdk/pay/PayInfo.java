/*
 * Carries one order's goods name, amount as text, server number, the game's order id and an extra
 * string, and can travel in a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so a change to one must be mirrored in the other.
 */
package com.m3839.sdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayInfo implements Parcelable {
    public String goodsName;
    public String money;
    public int server;
    public String cpOrderId;
    public String ext;



    /**
     * Leaves every string null and server at 0.
     */
    public PayInfo() {
    }

    public PayInfo(String goodsName, String money, int server, String cpOrderId, String ext) {
        this.goodsName = goodsName;
        this.money = money;
        this.server = server;
        this.cpOrderId = cpOrderId;
        this.ext = ext;
    }

    /**
     * Used by CREATOR; a string written as null reads back as null.
     */
    public PayInfo(Parcel in) {
        this.goodsName  = in.readString();
        this.money = in.readString();
        this.server  = in.readInt();
        this.cpOrderId  = in.readString();
        this.ext  = in.readString();

    }

    @Override
    public String toString() {
        return "HykbPayInfo{" +
                "goodsName='" + goodsName + '\'' +
                ", money=" + money +
                ", server=" + server +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsName);
        dest.writeString(this.money);
        dest.writeInt(this.server);
        dest.writeString(this.cpOrderId);
        dest.writeString(this.ext);

    }

    /**
     * Parcelable requires this field so Android can rebuild a PayInfo from a Parcel.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}

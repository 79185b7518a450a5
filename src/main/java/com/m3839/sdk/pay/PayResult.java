/*
 * Carries one payment outcome to the caller and across Parcel boundaries: status, message, order
 * info, pay type and order id. isSuccess is true only for status 9000. DialogPresenterImpl sets
 * 9000 for a query answer of 1000 and passes a launcher's 9000 through unchanged.
 */
package com.m3839.sdk.pay;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayResult implements Parcelable {
    public int status;
    public String resultInfo;
    public PayInfo orderInfo;
    public String payType;
    public String orderId;
    public String failCode;

    public PayResult() {
    }

    public boolean isSuccess() {
        return status == 9000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them. Changing one side without
     * the other misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(status);
        dest.writeString(resultInfo);
        dest.writeParcelable(orderInfo, flag);
        dest.writeString(payType);
        dest.writeString(orderId);
    }

    public PayResult(Parcel in) {
        status = in.readInt();
        resultInfo = in.readString();
        // PayInfo's class loader is passed so the nested Parcelable can be rebuilt.
        orderInfo = in.readParcelable(PayInfo.class.getClassLoader());
        payType = in.readString();
        orderId = in.readString();
    }

    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}

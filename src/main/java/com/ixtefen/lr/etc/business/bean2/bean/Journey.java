/*
 * Carries one trip's entry and exit station names and times, plus a fee amount, and can be passed
 * between Android components as a Parcelable. Times are kept as strings exactly as set, with no
 * parsing or checks.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Journey implements Parcelable {

    private String inStationName;  // 入口站
    private String inOpTime;  // 入口时间
    private String outStationName;  // 出口站
    private String outOpTime;  // 出口时间
    /**
     * Stored as an int, so an amount outside int range cannot be held here. It is 0 when never
     * set.
     */
    private int etcMoney;  // ETC扣费金额

    public Journey() {
    }

    /**
     * Reads four strings and then one int, matching writeToParcel; the two must change together or
     * later fields read the wrong bytes.
     */
    protected Journey(Parcel in) {
        inStationName = in.readString();
        inOpTime = in.readString();
        outStationName = in.readString();
        outOpTime = in.readString();
        etcMoney = in.readInt();
    }

    /**
     * Android uses this field to recreate Journey objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Journey> CREATOR = new Creator<Journey>() {
        @Override
        public Journey createFromParcel(Parcel in) {
            return new Journey(in);
        }

        @Override
        public Journey[] newArray(int size) {
            return new Journey[size];
        }
    };

    public String getInStationName() {
        return inStationName;
    }

    public void setInStationName(String inStationName) {
        this.inStationName = inStationName;
    }

    public String getInOpTime() {
        return inOpTime;
    }

    public void setInOpTime(String inOpTime) {
        this.inOpTime = inOpTime;
    }

    public String getOutStationName() {
        return outStationName;
    }

    public void setOutStationName(String outStationName) {
        this.outStationName = outStationName;
    }

    public String getOutOpTime() {
        return outOpTime;
    }

    public void setOutOpTime(String outOpTime) {
        this.outOpTime = outOpTime;
    }

    public int getEtcMoney() {
        return etcMoney;
    }

    public void setEtcMoney(int etcMoney) {
        this.etcMoney = etcMoney;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inStationName);
        dest.writeString(inOpTime);
        dest.writeString(outStationName);
        dest.writeString(outOpTime);
        dest.writeInt(etcMoney);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

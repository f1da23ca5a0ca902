/*
 * Holds a vendor's id, phone number, name and two status flags, and moves them across components
 * as a Parcelable. No accessors are declared. The no-argument constructor leaves the fields at 0,
 * null and false, and the Parcel constructor fills them in the order writeToParcel writes them.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Vendor implements Parcelable {

    private long vendorId;
    /**
     * Stored as a long, so leading zeros of a number are not kept.
     */
    private long phoneNumber;
    private String name;
    private boolean assigned;
    private boolean contacted;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.vendorId);
        dest.writeLong(this.phoneNumber);
        dest.writeString(this.name);
        dest.writeByte(this.assigned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.contacted ? (byte) 1 : (byte) 0);
    }

    public Vendor() {
    }

    /**
     * Reads two longs, then the name, then the assigned and contacted bytes, matching
     * writeToParcel.
     */
    protected Vendor(Parcel in) {
        this.vendorId = in.readLong();
        this.phoneNumber = in.readLong();
        this.name = in.readString();
        this.assigned = in.readByte() != 0;
        this.contacted = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Vendor> CREATOR = new Parcelable.Creator<Vendor>() {
        @Override
        public Vendor createFromParcel(Parcel source) {
            return new Vendor(source);
        }

        @Override
        public Vendor[] newArray(int size) {
            return new Vendor[size];
        }
    };
}

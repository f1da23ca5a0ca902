/*
 * Holds one consumer's mobile number, name, email and address as a mutable bean and exposes the
 * number and name through ConsumerDetailsContext. It can be flattened into a Parcel and rebuilt
 * from one, so it can be passed between Android components. Every string field starts as an empty
 * string.
 */
package com.lannovel.android.selravo.ul.models.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.base.manager.ConsumerDetailsContext;

public class ConsumerDetails implements ConsumerDetailsContext {

    private long mobileNumber;

    @Override
    public long getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(long mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    private String consumerName;

    @Override
    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    private String consumerEmail = "";

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public void setConsumerEmail(String consumerEmail) {
        this.consumerEmail = consumerEmail;
    }

    /**
     * The mobile number stays at its default 0, and the name and address become empty strings, so
     * with the email initializer no string getter returns null until a setter stores null.
     */
    public ConsumerDetails() {
        mAddress = "";
        consumerName = "";
    }

    private String mAddress;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as name, mobile number, email, address. The Parcel constructor reads them
     * in exactly that order, so adding or reordering a field must change both together or values
     * land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.consumerName);
        dest.writeLong(this.mobileNumber);
        dest.writeString(this.consumerEmail);
        dest.writeString(this.mAddress);
    }

    protected ConsumerDetails(Parcel in) {
        this.consumerName = in.readString();
        this.mobileNumber = in.readLong();
        this.consumerEmail = in.readString();
        this.mAddress = in.readString();
    }

    /**
     * Android uses this static creator to rebuild instances through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<ConsumerDetails> CREATOR = new Parcelable.Creator<ConsumerDetails>() {
        @Override
        public ConsumerDetails createFromParcel(Parcel source) {
            return new ConsumerDetails(source);
        }

        @Override
        public ConsumerDetails[] newArray(int size) {
            return new ConsumerDetails[size];
        }
    };
}

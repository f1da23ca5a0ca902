/*
 * Carries the consumer's name, mobile number, email and address for a booking. Name and number are
 * also exposed through the ConsumerDetailsContext interface. The object can be passed between
 * Android components as a Parcelable.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.base.manager.ConsumerDetailsContext;

public class ConsumerDetails implements Parcelable, ConsumerDetailsContext {

    private String consumerName;
    /**
     * Stored as a long, so the number keeps no leading zeros or formatting characters.
     */
    private long mobileNumber;
    private String consumerEmail;
    private String mAddress;
    @Override
    public long getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(long mobileNumber) {
        this.mobileNumber = mobileNumber;
    }



    @Override
    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public void setConsumerEmail(String consumerEmail) {
        this.consumerEmail = consumerEmail;
    }

    /**
     * The strings start as empty text rather than null, so getters on a fresh instance return
     * empty strings. The mobile number starts at 0.
     */
    public ConsumerDetails(){
        consumerEmail = "";
        mAddress = "";
        consumerName = "";
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four values back in this same order. A null string
        // written here comes back as null, not as empty text.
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

    public static final Creator<ConsumerDetails> CREATOR = new Creator<ConsumerDetails>() {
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

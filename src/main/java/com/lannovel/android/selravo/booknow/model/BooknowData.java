/*
 * Parcelable bundle of booking context that can be handed between Android components: booking id,
 * a date timestamp, consumer and service names, booking number, a reschedule flag and a slot start
 * time. Every field has a plain getter and setter, with no checks or conversion. writeToParcel and
 * the Parcel constructor share one fixed order, which differs from the order of the accessors.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BooknowData implements Parcelable {
    /**
     * Set to the numeric booking id, while mBookingNumber holds the separate String booking
     * number.
     */
    private long mBookingId;
    private long mDateTimestamp;
    private String consumerName;
    private String mServiceName;
    private String mBookingNumber;
    private boolean isReschedule;
    /**
     * Kept as a String and not parsed or checked anywhere in this class.
     */
    private String mSlotStartTime;

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public void setServiceName(String mServiceName) {
        this.mServiceName = mServiceName;
    }

    public String getBookingNumber() {
        return mBookingNumber;
    }

    public void setBookingNumber(String mBookingNumber) {
        this.mBookingNumber = mBookingNumber;
    }

    public long getBookingId() {
        return mBookingId;
    }

    public void setBookingId(long mBookingId) {
        this.mBookingId = mBookingId;
    }

    public long getDateTimestamp() {
        return mDateTimestamp;
    }

    public void setDateTimestamp(long mDateTimestamp) {
        this.mDateTimestamp = mDateTimestamp;
    }

    public boolean isReschedule() {
        return isReschedule;
    }

    /**
     * Assigns the field named isReschedule, which shares its name with the getter; the Parcel side
     * stores it as a byte.
     */
    public void setReschedule(boolean reschedule) {
        isReschedule = reschedule;
    }

    public String getSlotStartTime() {
        return mSlotStartTime;
    }

    public void setSlotStartTime(String mSlotStartTime) {
        this.mSlotStartTime = mSlotStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, timestamp, consumer name, service name, booking number, reschedule
        // byte and slot start time.
        dest.writeLong(this.mBookingId);
        dest.writeLong(this.mDateTimestamp);
        dest.writeString(this.consumerName);
        dest.writeString(this.mServiceName);
        dest.writeString(this.mBookingNumber);
        // Stored as byte 1 or 0, since this code writes no boolean directly; any nonzero byte
        // reads back as true.
        dest.writeByte(this.isReschedule ? (byte) 1 : (byte) 0);
        dest.writeString(this.mSlotStartTime);
    }

    public BooknowData() {
    }

    /**
     * Reads in the exact write order; the two longs come first, so moving either one shifts every
     * later String read.
     */
    protected BooknowData(Parcel in) {
        this.mBookingId = in.readLong();
        this.mDateTimestamp = in.readLong();
        this.consumerName = in.readString();
        this.mServiceName = in.readString();
        this.mBookingNumber = in.readString();
        this.isReschedule = in.readByte() != 0;
        this.mSlotStartTime = in.readString();
    }

    public static final Creator<BooknowData> CREATOR = new Creator<BooknowData>() {
        @Override
        public BooknowData createFromParcel(Parcel source) {
            return new BooknowData(source);
        }

        @Override
        public BooknowData[] newArray(int size) {
            return new BooknowData[size];
        }
    };
}

/*
 * Parcelable booking result: a public success flag and a nested BookingDetails holding the booking
 * number and numeric booking id. In this class data is assigned only when rebuilt from a Parcel,
 * and there is no setter for it. Each class writes its fields in a fixed order, and its Parcel
 * constructor reads them back in that order.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingModel implements Parcelable {
    /**
     * Public with no accessor, unlike data, so callers read and write it directly.
     */
    public boolean success;
    private BookingDetails data;

    public BookingDetails getData() {
        return data;
    }

    public BookingModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // Stores BookingDetails' class name before its fields, so the reader can find its CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    protected BookingModel(Parcel in) {
        this.success = in.readByte() != 0;
        // Passes BookingDetails' class loader so the stored class name can be resolved when
        // unparcelling.
        this.data = in.readParcelable(BookingDetails.class.getClassLoader());
    }

    public static final Creator<BookingModel> CREATOR = new Creator<BookingModel>() {
        @Override
        public BookingModel createFromParcel(Parcel source) {
            return new BookingModel(source);
        }

        @Override
        public BookingModel[] newArray(int size) {
            return new BookingModel[size];
        }
    };

    public static class BookingDetails implements Parcelable {
        private String bookingNumber;
        private long bookingId;

        public String getBookingNumber() {
            return bookingNumber;
        }

        public long getBookingId() {
            return bookingId;
        }

        public BookingDetails() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the id before the number, the reverse of declaration order; the Parcel
            // constructor below reads in this same order.
            dest.writeLong(this.bookingId);
            dest.writeString(this.bookingNumber);
        }

        protected BookingDetails(Parcel in) {
            this.bookingId = in.readLong();
            this.bookingNumber = in.readString();
        }

        public static final Creator<BookingDetails> CREATOR = new Creator<BookingDetails>() {
            @Override
            public BookingDetails createFromParcel(Parcel source) {
                return new BookingDetails(source);
            }

            @Override
            public BookingDetails[] newArray(int size) {
                return new BookingDetails[size];
            }
        };
    }
}

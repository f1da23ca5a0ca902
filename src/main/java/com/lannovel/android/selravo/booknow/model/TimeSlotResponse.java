/*
 * Wraps a success flag and a list of DateModel entries and makes them Parcelable. The list goes
 * through the untyped writeList and readList pair, so each element is written along with its class
 * and read back using DateModel's class loader rather than a CREATOR.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TimeSlotResponse implements Parcelable {
    private boolean success;

    private ArrayList<DateModel> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<DateModel> getData() {
        return data;
    }

    public void setData(ArrayList<DateModel> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // writeList records each element's type, which is why the reader has to supply a class
        // loader.
        dest.writeList(this.data);
    }

    public TimeSlotResponse() {
    }

    protected TimeSlotResponse(Parcel in) {
        this.success = in.readByte() != 0;
        // A fresh list is created before readList fills it, so data is not null after unparceling.
        this.data = new ArrayList<>();
        in.readList(this.data, DateModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<TimeSlotResponse> CREATOR = new Parcelable.Creator<TimeSlotResponse>() {
        @Override
        public TimeSlotResponse createFromParcel(Parcel source) {
            return new TimeSlotResponse(source);
        }

        @Override
        public TimeSlotResponse[] newArray(int size) {
            return new TimeSlotResponse[size];
        }
    };
}

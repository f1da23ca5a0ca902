/*
 * A single time slot made of start and end text plus flags for being inactive and being selected,
 * passed between components as a Parcelable. toString joins the start and end; for example,
 * "10:00" and "11:00" give "10:00 To 11:00". The Parcel constructor reads the two strings and two
 * flag bytes in the order writeToParcel writes them.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeModel implements Parcelable {

    private String slotStartTime;
    private String slotEndTime;
    private boolean inactive;
    private boolean isSelected;


    public String getSlotStartTime() {
        return slotStartTime;
    }

    public void setSlotStartTime(String slotStartTime) {
        this.slotStartTime = slotStartTime;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(String slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // A null start or end shows up as the text null, because string concatenation does not
        // skip null.
        return slotStartTime + " To " + slotEndTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slotStartTime);
        dest.writeString(this.slotEndTime);
        // Each boolean goes into the Parcel as one byte, 1 for true and 0 for false. The reader
        // treats any nonzero byte as true.
        dest.writeByte(this.inactive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public TimeModel() {
    }

    /**
     * Must keep the order used by writeToParcel: start, end, inactive, then selected.
     */
    protected TimeModel(Parcel in) {
        this.slotStartTime = in.readString();
        this.slotEndTime = in.readString();
        this.inactive = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TimeModel> CREATOR = new Parcelable.Creator<TimeModel>() {
        @Override
        public TimeModel createFromParcel(Parcel source) {
            return new TimeModel(source);
        }

        @Override
        public TimeModel[] newArray(int size) {
            return new TimeModel[size];
        }
    };
}

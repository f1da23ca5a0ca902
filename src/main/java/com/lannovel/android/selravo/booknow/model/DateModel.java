/*
 * Represents one bookable day: its time in epoch milliseconds, a display text, a selected flag and
 * the TimeModel slots offered on that day. getValidTimeSlots filters out inactive slots, and
 * toString renders the date for display. The class is Parcelable, so a day and its slots can be
 * handed to another component.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateModel implements Parcelable {
    private long date;
    private String text;
    private boolean isSelected;
    private ArrayList<TimeModel> timeSlots;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ArrayList<TimeModel> getTimeSlots() {
        return timeSlots;
    }

    /**
     * Keeps only slots whose isInactive is false, in their original order. It returns null rather
     * than an empty list when no slot remains, whether the list was null, empty or entirely
     * inactive.
     */
    public ArrayList<TimeModel> getValidTimeSlots() {
        ArrayList<TimeModel> validTimeSlots = new ArrayList<>();
        if (timeSlots != null && timeSlots.size() > 0) {
            for (TimeModel time: timeSlots) {
                if (!time.isInactive()) {
                    validTimeSlots.add(time);
                }
            }
        }

        if (validTimeSlots.size() > 0)
            return validTimeSlots;

        return null;
    }

    public void setTimeSlots(ArrayList<TimeModel> timeSlots) {
        this.timeSlots = timeSlots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeString(this.text);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        // writeList tags each element with its class, so readList below needs TimeModel's class
        // loader to rebuild the slots. A null list is read back as an empty one.
        dest.writeList(this.timeSlots);
    }

    public DateModel() {
    }

    protected DateModel(Parcel in) {
        this.date = in.readLong();
        this.text = in.readString();
        this.isSelected = in.readByte() != 0;
        this.timeSlots = new ArrayList<TimeModel>();
        in.readList(this.timeSlots, TimeModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<DateModel> CREATOR = new Parcelable.Creator<DateModel>() {
        @Override
        public DateModel createFromParcel(Parcel source) {
            return new DateModel(source);
        }

        @Override
        public DateModel[] newArray(int size) {
            return new DateModel[size];
        }
    };

    @Override
    public String toString() {
        try {
            // Formats the date as day, abbreviated month and four-digit year, using the device's
            // default locale and time zone. Any failure produces an empty string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            return dateFormat.format(new Date(getDate()));
        }
        catch (Exception e) {
            return "";
        }
    }
}

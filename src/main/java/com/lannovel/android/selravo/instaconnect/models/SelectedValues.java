/*
 * A Parcelable wrapper for one chosen value name, written and read as a single string.
 * SelectedAttributes uses it to parcel its value lists and parentValue.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value chosen for a search attribute, as the search summary lists it.
 */
public class SelectedValues implements Parcelable {
    public String valueName;

    public SelectedValues() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field, so the Parcel constructor reads back exactly this one string; a
        // null name comes back as null.
        dest.writeString(this.valueName);
    }

    protected SelectedValues(Parcel in) {
        this.valueName = in.readString();
    }

    public static final Parcelable.Creator<SelectedValues> CREATOR = new Parcelable.Creator<SelectedValues>() {
        @Override
        public SelectedValues createFromParcel(Parcel source) {
            return new SelectedValues(source);
        }

        @Override
        public SelectedValues[] newArray(int size) {
            return new SelectedValues[size];
        }
    };
}

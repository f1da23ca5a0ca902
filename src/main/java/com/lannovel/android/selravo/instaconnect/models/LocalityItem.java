package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalityItem implements Parcelable {

    public String location;
    public long id;

    public LocalityItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes location, then id. The Parcel constructor reads them in the same order and types, so
     * the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeLong(id);
    }

    protected LocalityItem(Parcel in) {
        location = in.readString();
        id = in.readLong();
    }

    public static final Creator<LocalityItem> CREATOR = new Creator<LocalityItem>() {
        @Override
        public LocalityItem createFromParcel(Parcel source) {
            return new LocalityItem(source);
        }

        @Override
        public LocalityItem[] newArray(int size) {
            return new LocalityItem[size];
        }
    };
}

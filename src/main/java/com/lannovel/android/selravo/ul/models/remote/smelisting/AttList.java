/*
 * Attribute name plus its value list that can be written to a Parcel and rebuilt from one, so it
 * can travel inside a Service.
 */
package com.lannovel.android.selravo.ul.models.remote.smelisting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One attribute of a provider's service with the values the provider gave for it.
 */
public class AttList implements Parcelable {
    private String name;
    private ArrayList<String> values;

    public String getName() {
        return name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public AttList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, name first and then values, so both
        // sides must change together.
        dest.writeString(name);
        // writeStringList writes a null list as null, and createStringArrayList reads it back as
        // null.
        dest.writeStringList(values);
    }

    protected AttList(Parcel in) {
        name = in.readString();
        values = in.createStringArrayList();
    }

    /**
     * Service passes this CREATOR to createTypedArrayList to rebuild each AttList.
     */
    public static final Creator<AttList> CREATOR = new Creator<AttList>() {
        @Override
        public AttList createFromParcel(Parcel source) {
            return new AttList(source);
        }

        @Override
        public AttList[] newArray(int size) {
            return new AttList[size];
        }
    };
}

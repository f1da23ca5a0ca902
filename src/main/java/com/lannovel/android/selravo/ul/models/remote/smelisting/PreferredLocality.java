/*
 * Pairs a city with its localities and writes both to a Parcel, in the order the Parcel
 * constructor reads them back.
 */
package com.lannovel.android.selravo.ul.models.remote.smelisting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A city a provider serves, with the localities there. Parcelable so that it can open the
 * locality list.
 */
public class PreferredLocality implements Parcelable {
    private String city;
    private ArrayList<String> localities;

    public String getCity() {
        return city;
    }

    public ArrayList<String> getLocalities() {
        return localities;
    }

    /**
     * Leaves city and localities null; in this class only the Parcel constructor fills them.
     */
    public PreferredLocality() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        // A null locality list is written as null and read back as null.
        dest.writeStringList(localities);
    }

    protected PreferredLocality(Parcel in) {
        city = in.readString();
        localities = in.createStringArrayList();
    }

    /**
     * Service passes this CREATOR to createTypedArrayList to rebuild its preferredLocalities.
     */
    public static final Creator<PreferredLocality> CREATOR = new Creator<PreferredLocality>() {
        @Override
        public PreferredLocality createFromParcel(Parcel source) {
            return new PreferredLocality(source);
        }

        @Override
        public PreferredLocality[] newArray(int size) {
            return new PreferredLocality[size];
        }
    };
}

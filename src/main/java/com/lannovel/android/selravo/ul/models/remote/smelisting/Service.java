/*
 * One provider service that writes itself to a Parcel and back, together with its nested AttList
 * and PreferredLocality lists. writeToParcel writes five items in a fixed order, and the Parcel
 * constructor reads them in that order. The constructor hands each nested list to the CREATOR of
 * that element type, so every element type must be Parcelable on its own.
 */
package com.lannovel.android.selravo.ul.models.remote.smelisting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One service a provider offers, with its attributes and the localities it serves. Parcelable so
 * that it can open its own screen.
 */
public class Service implements Parcelable {
    private String serviceName;
    private ArrayList<AttList> attList;
    private ArrayList<PreferredLocality> preferredLocalities;
    private String description;
    private ArrayList<String> images;

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getServiceName() {
        return serviceName;
    }

    public ArrayList<AttList> getAttList() {
        return attList;
    }

    public ArrayList<PreferredLocality> getPreferredLocalities() {
        return preferredLocalities;
    }

    /**
     * The empty constructor leaves every field null.
     */
    public Service() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here and in the Parcel constructor must match one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceName);
        // writeTypedList writes each element through that element's own writeToParcel. A null list
        // is written as null, and createTypedArrayList reads it back as null.
        dest.writeTypedList(attList);
        dest.writeTypedList(preferredLocalities);
        dest.writeString(description);
        dest.writeStringList(images);
    }

    protected Service(Parcel in) {
        serviceName = in.readString();
        // The CREATOR passed at each position must match the type written there; a mismatch
        // misreads that list and every field after it.
        attList = in.createTypedArrayList(AttList.CREATOR);
        preferredLocalities = in.createTypedArrayList(PreferredLocality.CREATOR);
        description = in.readString();
        images = in.createStringArrayList();
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}

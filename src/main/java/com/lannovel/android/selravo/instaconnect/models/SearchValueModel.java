/*
 * Sends one search value between Android components through a Parcel, writing its fields in a
 * fixed order and reading them back in the same order, with nested child attributes handled by
 * SearchAttributeModel's own creator.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A selectable value of a search attribute. A value may open child attributes, so attributes and
 * values nest into a tree.
 */
public class SearchValueModel implements Parcelable {
    public int valueId;
    public String valueName;
    public String blpDisplayName;
    public boolean isSelected;
    public boolean hasChildAttribute;
    /**
     * May be null; writeTypedList records a null list and createTypedArrayList gives null back for
     * it.
     */
    public ArrayList<SearchAttributeModel> childAttributes;

    public SearchValueModel() {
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
        dest.writeInt(this.valueId);
        dest.writeString(this.valueName);
        dest.writeString(this.blpDisplayName);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasChildAttribute ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.childAttributes);
    }

    protected SearchValueModel(Parcel in) {
        this.valueId = in.readInt();
        this.valueName = in.readString();
        this.blpDisplayName = in.readString();
        this.isSelected = in.readByte() != 0;
        this.hasChildAttribute = in.readByte() != 0;
        // Each child is rebuilt through SearchAttributeModel.CREATOR, so the whole nested tree is
        // restored level by level.
        this.childAttributes = in.createTypedArrayList(SearchAttributeModel.CREATOR);
    }

    /**
     * Android finds this creator by its exact name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<SearchValueModel> CREATOR = new Parcelable.Creator<SearchValueModel>() {
        @Override
        public SearchValueModel createFromParcel(Parcel source) {
            return new SearchValueModel(source);
        }

        @Override
        public SearchValueModel[] newArray(int size) {
            return new SearchValueModel[size];
        }
    };
}

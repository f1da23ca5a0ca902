/*
 * Parcelable child category with a name, an id and a selected flag. Only the name and id cross a
 * Parcel, in that order. The only constructor reads them, so instances come from CREATOR or from
 * code in this package or a subclass.
 */
package com.lannovel.android.selravo.model.components;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCatServiceModel implements Parcelable {
    private String catName;
    private long catId;
    /**
     * Not written to the Parcel, so a copy rebuilt from one has selected false until setSelected
     * is called.
     */
    private boolean selected;

    protected SubCatServiceModel(Parcel in) {
        catName = in.readString();
        catId = in.readLong();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(catName);
        dest.writeLong(catId);
    }

    public static final Creator<SubCatServiceModel> CREATOR = new Creator<SubCatServiceModel>() {
        @Override
        public SubCatServiceModel createFromParcel(final Parcel in) {
            return new SubCatServiceModel(in);
        }

        @Override
        public SubCatServiceModel[] newArray(final int size) {
            return new SubCatServiceModel[size];
        }
    };

    public String getTitle() {
        return catName;
    }

    public long getCatId() {
        return catId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Parcelable category with a name, an id and a list of SubCatServiceModel children. writeToParcel
 * writes the name, the id, then the child list. The protected constructor reads them back in that
 * order, using SubCatServiceModel.CREATOR for each child.
 */
package com.lannovel.android.selravo.model.components;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubCatModel implements Parcelable {

    private String catName;
    private long catId;
    private ArrayList<SubCatServiceModel> childCatDetails;

    protected SubCatModel(Parcel in) {
        catName = in.readString();
        catId = in.readLong();
        // Pairs with writeTypedList in writeToParcel; a null list written there comes back as null
        // here.
        childCatDetails = in.createTypedArrayList(SubCatServiceModel.CREATOR);
    }

    /**
     * Empty constructor for building the object in code through the setters.
     */
    public SubCatModel() {

    }

    public String getTitle() {
        return catName;
    }

    public ArrayList<SubCatServiceModel> getServices() {
        return childCatDetails;
    }

    public void setTitle(final String catName) {
        this.catName = catName;
    }

    public void setServices(final ArrayList<SubCatServiceModel> childCatDetails) {
        this.childCatDetails = childCatDetails;
    }

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(catName);
        dest.writeLong(catId);
        // Each child is written by its own writeToParcel, which leaves out its selected flag, so
        // rebuilt children start unselected.
        dest.writeTypedList(childCatDetails);
    }

    public static final Creator<SubCatModel> CREATOR = new Creator<SubCatModel>() {
        @Override
        public SubCatModel createFromParcel(final Parcel in) {
            return new SubCatModel(in);
        }

        @Override
        public SubCatModel[] newArray(final int size) {
            return new SubCatModel[size];
        }
    };
}

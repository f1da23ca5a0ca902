/*
 * A Parcelable tree of a search's chosen attributes, where each node holds its values and its
 * child nodes. writeToParcel walks down into details, and the Parcel constructor rebuilds the tree
 * in the same field order.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One attribute of a search with the values chosen for it. details holds the child attributes
 * answered under it; parentValue is the value they were opened from.
 */
public class SelectedAttributes implements Parcelable {
    public String attributeName;
    public ArrayList<SelectedValues> values;
    public SelectedValues parentValue;
    public ArrayList<SelectedAttributes> details;

    public SelectedAttributes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here and in the Parcel constructor must match one for one. Child attributes
     * write their own fields, so the whole tree goes into the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attributeName);
        dest.writeTypedList(this.values);
        dest.writeParcelable(this.parentValue, flags);
        dest.writeTypedList(this.details);
    }

    protected SelectedAttributes(Parcel in) {
        this.attributeName = in.readString();
        this.values = in.createTypedArrayList(SelectedValues.CREATOR);
        // parentValue is written with writeParcelable, so it is read back with readParcelable and
        // its class loader; a null parentValue comes back as null.
        this.parentValue = in.readParcelable(SelectedValues.class.getClassLoader());
        // Reading details through this class's own CREATOR recurses down the tree. A list written
        // as null comes back as null, not as an empty list.
        this.details = in.createTypedArrayList(SelectedAttributes.CREATOR);
    }

    public static final Parcelable.Creator<SelectedAttributes> CREATOR = new Parcelable.Creator<SelectedAttributes>() {
        @Override
        public SelectedAttributes createFromParcel(Parcel source) {
            return new SelectedAttributes(source);
        }

        @Override
        public SelectedAttributes[] newArray(int size) {
            return new SelectedAttributes[size];
        }
    };
}

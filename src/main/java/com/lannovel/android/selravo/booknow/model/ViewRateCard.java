/*
 * A named group of RateItem entries read from JSON under the keys name and list, plus a selected
 * flag that has no JSON annotation. It is Parcelable so that TaskDetails can carry a list of these
 * through writeTypedList and createTypedArrayList with this CREATOR. The Parcel constructor reads
 * name, list and the flag in the order writeToParcel writes them.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ViewRateCard implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("list")
    @Expose
    private ArrayList<RateItem> list;

    /**
     * Starts false. It is written to the Parcel as one byte, so the selection survives when the
     * card is passed on.
     */
    private boolean isSelected = false;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * No args constructor for use in serialization
     */
    public ViewRateCard() {
    }

    protected ViewRateCard(Parcel in) {
        name = in.readString();
        // RateItem.CREATOR rebuilds each element. A null list that was written comes back as null.
        list = in.createTypedArrayList(RateItem.CREATOR);
        isSelected = in.readByte() != 0;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The list
     */
    public ArrayList<RateItem> getList() {
        return list;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(list);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ViewRateCard> CREATOR = new Creator<ViewRateCard>() {
        @Override
        public ViewRateCard createFromParcel(Parcel source) {
            return new ViewRateCard(source);
        }

        @Override
        public ViewRateCard[] newArray(int size) {
            return new ViewRateCard[size];
        }
    };
}

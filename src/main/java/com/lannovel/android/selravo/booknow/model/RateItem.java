/*
 * A named price line from a rate list, mapped from the "name" and "price" JSON keys, with the
 * price kept as text rather than a number. There are no setters, so values come only from JSON
 * mapping or from a Parcel, where both strings are written and read in the same order.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateItem implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private String price;


    public RateItem() {
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
    }

    protected RateItem(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
    }

    public static final Parcelable.Creator<RateItem> CREATOR = new Parcelable.Creator<RateItem>() {
        @Override
        public RateItem createFromParcel(Parcel source) {
            return new RateItem(source);
        }

        @Override
        public RateItem[] newArray(int size) {
            return new RateItem[size];
        }
    };


}

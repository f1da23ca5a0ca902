/*
 * Pairs a rate-card id with its unit cost, mapped from the "id" and "unitCost" JSON keys and
 * read-only to callers. It can cross component boundaries as a Parcelable, writing and reading the
 * two longs in the same order.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateCardDetails implements Parcelable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("unitCost")
    private long unitCost;

    public long getId() {
        return id;
    }

    public long getUnitCost() {
        return unitCost;
    }

    public RateCardDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.unitCost);
    }

    protected RateCardDetails(Parcel in) {
        this.id = in.readLong();
        this.unitCost = in.readLong();
    }

    public static final Parcelable.Creator<RateCardDetails> CREATOR = new Parcelable.Creator<RateCardDetails>() {
        @Override
        public RateCardDetails createFromParcel(Parcel source) {
            return new RateCardDetails(source);
        }

        @Override
        public RateCardDetails[] newArray(int size) {
            return new RateCardDetails[size];
        }
    };
}

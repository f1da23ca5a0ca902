/*
 * Carries three counters from a JSON response, which Gson maps through the annotated names, and
 * passes them between Android components as a Parcelable. The parcel constructor reads the three
 * ints in the same order writeToParcel writes them.
 */
package com.lannovel.android.selravo.model.servicesmetacategory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoriesDisplayCount implements Parcelable{
    @Expose
    @SerializedName("bookNowCount")
    private int bookNowCount;
    @Expose
    @SerializedName("evaluateAndChooseCount")
    private int evaluateAndChooseCount;
    @Expose
    @SerializedName("babelCount")
    private int babelCount;

    public int getBookNowCount() {
        return bookNowCount;
    }

    public int getEvaluateAndChooseCount() {
        return evaluateAndChooseCount;
    }

    public int getBabelCount() {
        return babelCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookNowCount);
        dest.writeInt(this.evaluateAndChooseCount);
        dest.writeInt(this.babelCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each count stays 0 when its key is absent from the JSON.
     */
    public CategoriesDisplayCount() {}

    protected CategoriesDisplayCount(Parcel in) {
        this.bookNowCount = in.readInt();
        this.evaluateAndChooseCount = in.readInt();
        this.babelCount = in.readInt();
    }

    public static final Parcelable.Creator<CategoriesDisplayCount> CREATOR = new Parcelable.Creator<CategoriesDisplayCount>() {
        @Override
        public CategoriesDisplayCount createFromParcel(Parcel source) {
            return new CategoriesDisplayCount(source);
        }

        @Override
        public CategoriesDisplayCount[] newArray(int size) {
            return new CategoriesDisplayCount[size];
        }
    };
}

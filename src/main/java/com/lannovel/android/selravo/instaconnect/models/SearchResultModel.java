/*
 * Holds a search's id, the providers found, and the attribute names and ids used, and can be
 * passed through a Parcel.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultModel implements Parcelable {
    public Long searchId;
    public ArrayList<SmeProvider> smeList;
    public ArrayList<String> searchAttrList;
    public ArrayList<String> searchAttrIdValuesNames;
    public HashMap<String, ArrayList<Integer>> attrMap;

    public SearchResultModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only smeList, searchId and searchAttrIdValuesNames are written, in this order, which the
        // Parcel constructor follows. searchAttrList and attrMap come back null.
        dest.writeTypedList(this.smeList);
        // writeValue keeps a null searchId as null after reading, which a plain writeLong could
        // not.
        dest.writeValue(this.searchId);
        dest.writeStringList(this.searchAttrIdValuesNames);
    }

    protected SearchResultModel(Parcel in) {
        this.smeList = in.createTypedArrayList(SmeProvider.CREATOR);
        this.searchId = (Long) in.readValue(Long.class.getClassLoader());
        this.searchAttrIdValuesNames = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchResultModel> CREATOR = new Parcelable.Creator<SearchResultModel>() {
        @Override
        public SearchResultModel createFromParcel(Parcel source) {
            return new SearchResultModel(source);
        }

        @Override
        public SearchResultModel[] newArray(int size) {
            return new SearchResultModel[size];
        }
    };
}

/*
 * Holds a service's name and id with its search attributes, and can be passed through a Parcel.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchServiceList implements Parcelable {
    public String serviceName;
    public int serviceId;
    public ArrayList<SearchAttributeModel> attList;

    public SearchServiceList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, id, then attributes. The Parcel constructor reads them in this same order,
        // so any change must be made on both sides.
        dest.writeString(this.serviceName);
        dest.writeInt(this.serviceId);
        dest.writeTypedList(this.attList);
    }

    protected SearchServiceList(Parcel in) {
        this.serviceName = in.readString();
        this.serviceId = in.readInt();
        // Each attribute is rebuilt with SearchAttributeModel.CREATOR, so that class's parcel
        // rules apply, such as isRootAttribute coming back false.
        this.attList = in.createTypedArrayList(SearchAttributeModel.CREATOR);
    }

    public static final Parcelable.Creator<SearchServiceList> CREATOR = new Parcelable.Creator<SearchServiceList>() {
        @Override
        public SearchServiceList createFromParcel(Parcel source) {
            return new SearchServiceList(source);
        }

        @Override
        public SearchServiceList[] newArray(int size) {
            return new SearchServiceList[size];
        }
    };
}

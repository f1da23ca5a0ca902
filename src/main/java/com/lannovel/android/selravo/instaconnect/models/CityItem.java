/*
 * Describes a city by name and two ids, and can be passed through a Parcel.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CityItem implements Parcelable {

    public String cityName;
    public long cityId;
    //This field will have the city id used for babel server.
    public long babelCityId;

    public CityItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, cityId, then babelCityId. The Parcel constructor reads them back in this
        // same order, so any change must be made on both sides.
        dest.writeString(cityName);
        dest.writeLong(cityId);
        dest.writeLong(babelCityId);
    }

    protected CityItem(Parcel in) {
        cityName = in.readString();
        cityId = in.readLong();
        babelCityId = in.readLong();

    }

    /**
     * Rebuilds items from a Parcel through the protected constructor.
     */
    public static final Creator<CityItem> CREATOR = new Creator<CityItem>() {
        @Override
        public CityItem createFromParcel(Parcel source) {
            return new CityItem(source);
        }

        @Override
        public CityItem[] newArray(int size) {
            return new CityItem[size];
        }
    };

}

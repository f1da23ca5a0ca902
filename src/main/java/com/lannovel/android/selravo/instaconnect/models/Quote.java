/*
 * Holds an integer price with a description, and can be passed through a Parcel.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Quote implements Parcelable {

    public int price;
    public String description;

    public Quote() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes price, then description. The Parcel constructor must read them in this same
        // order, or the values land in the wrong fields.
        dest.writeInt(price);
        dest.writeString(description);
    }

    protected Quote(Parcel in) {
        price = in.readInt();
        description = in.readString();
    }

    /**
     * Rebuilds quotes through the protected Parcel constructor.
     */
    public static final Creator<Quote> CREATOR = new Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel source) {
            return new Quote(source);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };
}

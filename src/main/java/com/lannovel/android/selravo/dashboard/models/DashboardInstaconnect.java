/*
 * Holds a success string, a version string and a nested data block with a list of
 * DashboardInstaconnectModel, and moves them across Android Parcels. writeToParcel writes the two
 * strings and then the data block, which writes its list. The protected Parcel constructors read
 * everything back in the same order, and each CREATOR rebuilds its own level. All fields are
 * public and have no accessors, so callers read and fill them directly.
 */
package com.lannovel.android.selravo.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DashboardInstaconnect implements Parcelable {
    public static final Creator<DashboardInstaconnect> CREATOR = new Creator<DashboardInstaconnect>() {
        public final DashboardInstaconnect createFromParcel(Parcel source) {
            return new DashboardInstaconnect(source);
        }

        public final DashboardInstaconnect[] newArray(int size) {
            return new DashboardInstaconnect[size];
        }
    };
    public DashboardInstaconnectData data;
    public String success;
    public String version;

    /**
     * Static nested class, so instances hold no reference to an enclosing
     * DashboardInstaconnect.
     */
    public static class DashboardInstaconnectData implements Parcelable {
        public static final Creator<DashboardInstaconnectData> CREATOR = new Creator<DashboardInstaconnectData>() {
            public DashboardInstaconnectData createFromParcel(Parcel source) {
                return new DashboardInstaconnectData(source);
            }

            public DashboardInstaconnectData[] newArray(int size) {
                return new DashboardInstaconnectData[size];
            }
        };
        /**
         * A null searchList survives parceling as null, because writeTypedList and
         * createTypedArrayList keep null apart from empty.
         */
        public ArrayList<DashboardInstaconnectModel> searchList;

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.searchList);
        }

        public DashboardInstaconnectData() {
        }

        protected DashboardInstaconnectData(Parcel in) {
            // Items are rebuilt through DashboardInstaconnectModel.CREATOR.
            this.searchList = in.createTypedArrayList(DashboardInstaconnectModel.CREATOR);
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * The order must match the Parcel constructor below: success, then version, then data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.success);
        dest.writeString(this.version);
        dest.writeParcelable(this.data, 0);
    }

    public DashboardInstaconnect() {
    }

    protected DashboardInstaconnect(Parcel in) {
        this.success = in.readString();
        this.version = in.readString();
        // The DashboardInstaconnectData class loader resolves the class name that writeParcelable
        // stored, and a null data block reads back as null.
        this.data = (DashboardInstaconnectData) in.readParcelable(DashboardInstaconnectData.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }
}

/*
 * Holds a success string, a version string and a nested data block with a count and a list of
 * DashboardBooknowModel, and moves them across Android Parcels. writeToParcel writes the two
 * strings and then the data block, which writes itself through its own writeToParcel. The
 * protected Parcel constructors read everything back in that same order. The outer fields are
 * private with getters only, while the nested block's fields are public.
 */
package com.lannovel.android.selravo.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DashboardBooknow implements Parcelable {
    /**
     * Parcel finds this field by the name CREATOR to rebuild instances, and createFromParcel hands
     * the source to the protected constructor.
     */
    public static final Creator<DashboardBooknow> CREATOR = new Creator<DashboardBooknow>() {
        public final DashboardBooknow createFromParcel(Parcel source) {
            return new DashboardBooknow(source);
        }

        public final DashboardBooknow[] newArray(int size) {
            return new DashboardBooknow[size];
        }
    };
    private DashboardBooknowData data;
    private String success;
    private String version;

    /**
     * Static nested class, so instances keep no reference to an enclosing
     * DashboardBooknow.
     */
    public static class DashboardBooknowData implements Parcelable {
        public static final Creator<DashboardBooknowData> CREATOR = new Creator<DashboardBooknowData>() {
            public DashboardBooknowData createFromParcel(Parcel source) {
                return new DashboardBooknowData(source);
            }

            public DashboardBooknowData[] newArray(int size) {
                return new DashboardBooknowData[size];
            }
        };
        public ArrayList<DashboardBooknowModel> bookings;
        public int count;

        /**
         * count is written before bookings, and the Parcel constructor below must read in the same
         * order because a Parcel stores no field names.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.count);
            // A null bookings list is written as a marker and reads back as null, not as an empty
            // list.
            dest.writeTypedList(this.bookings);
        }

        public DashboardBooknowData() {
        }

        protected DashboardBooknowData(Parcel in) {
            this.count = in.readInt();
            this.bookings = in.createTypedArrayList(DashboardBooknowModel.CREATOR);
        }

        public int getCount() {
            return this.count;
        }

        public ArrayList<DashboardBooknowModel> getBookings() {
            return this.bookings;
        }

        public int describeContents() {
            return 0;
        }
    }

    /**
     * Two strings and then the data block: this order is what the Parcel constructor relies on, so
     * a new field goes in the same place in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.success);
        dest.writeString(this.version);
        // writeParcelable also records the class name, and a null data block comes back as null.
        dest.writeParcelable(this.data, 0);
    }

    public DashboardBooknow() {
    }

    protected DashboardBooknow(Parcel in) {
        this.success = in.readString();
        this.version = in.readString();
        // The DashboardBooknowData class loader resolves the class name that writeParcelable
        // stored.
        this.data = (DashboardBooknowData) in.readParcelable(DashboardBooknowData.class.getClassLoader());
    }

    public String getSuccess() {
        return this.success;
    }

    public String getVersion() {
        return this.version;
    }

    public DashboardBooknowData getData() {
        return this.data;
    }

    /**
     * Zero reports that no file descriptors are held.
     */
    public int describeContents() {
        return 0;
    }
}

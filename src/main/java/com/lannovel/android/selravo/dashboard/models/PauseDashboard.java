package com.lannovel.android.selravo.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.instaconnect.models.SelectedAttributes;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

import java.util.ArrayList;

/**
 * Holds a response with success and version strings and a nested SmeListData payload.
 */
public class PauseDashboard implements Parcelable {
    public String success;
    public String version;
    public SmeListData data;

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by
     * this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.success);
        dest.writeString(this.version);
        // A null data is allowed. writeParcelable records the null and readParcelable returns null
        // for it.
        dest.writeParcelable(this.data, 0);
    }

    public PauseDashboard() {
    }

    protected PauseDashboard(Parcel in) {
        this.success = in.readString();
        this.version = in.readString();
        // The class loader lets the nested type be found when the parcel is read in another
        // process.
        this.data = in.readParcelable(SmeListData.class.getClassLoader());
    }

    public static final Parcelable.Creator<PauseDashboard> CREATOR = new Parcelable.Creator<PauseDashboard>() {
        @Override
        public PauseDashboard createFromParcel(Parcel source) {
            return new PauseDashboard(source);
        }

        @Override
        public PauseDashboard[] newArray(int size) {
            return new PauseDashboard[size];
        }
    };

    public static class SmeListData implements Parcelable {
        public int totalResult;
        public String serviceType;
        public String locality;
        public long createdTime;
        public ArrayList<SelectedAttributes> attributeNameList;
        public ArrayList<String> searchAttrList;
        public ArrayList<SmeProvider> smeList;
        public boolean lannovelConnect;
        public String nonWorkingHoursMessage;

        public String getNonWorkingHoursMessage() {
            return nonWorkingHoursMessage;
        }

        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshaled by
         * this Parcelable object instance.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order here differs from the field declaration order, with locality before
            // serviceType. The Parcel constructor mirrors this order, so keep both in step when
            // editing either.
            dest.writeInt(this.totalResult);
            dest.writeString(this.locality);
            dest.writeLong(this.createdTime);
            dest.writeString(this.serviceType);
            // Typed lists and the string list come back null, not empty, when they were written as
            // null.
            dest.writeTypedList(this.attributeNameList);
            dest.writeStringList(this.searchAttrList);
            dest.writeTypedList(this.smeList);
            dest.writeByte(this.lannovelConnect ? (byte) 1 : (byte) 0);
            dest.writeString(this.nonWorkingHoursMessage);
        }

        public SmeListData() {
        }

        /**
         * Reads one value per write in writeToParcel, in the same order.
         */
        protected SmeListData(Parcel in) {
            this.totalResult = in.readInt();
            this.locality = in.readString();
            this.createdTime = in.readLong();
            this.serviceType = in.readString();
            this.attributeNameList = in.createTypedArrayList(SelectedAttributes.CREATOR);
            this.searchAttrList = in.createStringArrayList();
            this.smeList = in.createTypedArrayList(SmeProvider.CREATOR);
            // Any non-zero byte reads back as true.
            this.lannovelConnect = in.readByte() != 0;
            this.nonWorkingHoursMessage = in.readString();
        }

        public static final Parcelable.Creator<SmeListData> CREATOR = new Parcelable.Creator<SmeListData>() {
            @Override
            public SmeListData createFromParcel(Parcel source) {
                return new SmeListData(source);
            }

            @Override
            public SmeListData[] newArray(int size) {
                return new SmeListData[size];
            }
        };
    }
}

package com.lannovel.android.selravo.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.instaconnect.models.SelectedAttributes;

import java.util.ArrayList;

/**
 * Model class to be used for instaconnect dashboard response.
 */
public class DashboardInstaconnectModel implements Parcelable {
    public long searchId;
    public int status;
    public String categoryName;
    public String subCategoryName;
    public String city;
    public String locality;
    public long timestamp;
    public long numberofSMEsConntected;
    public long numberofSMEsPending;
    public long needCreatedTime;
    public String serviceName;
    public ArrayList<SelectedAttributes> attributeNameList;
    public float rating;
    public boolean feedbackRequired;

    /**
     * <p/>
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
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a write needs the same change there, or every later field
        // is read from the wrong offset.
        dest.writeLong(this.searchId);
        dest.writeInt(this.status);
        dest.writeString(this.categoryName);
        dest.writeString(this.subCategoryName);
        dest.writeString(this.city);
        dest.writeString(this.locality);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.numberofSMEsConntected);
        dest.writeLong(this.numberofSMEsPending);
        dest.writeLong(this.needCreatedTime);
        dest.writeString(this.serviceName);
        // A null list is written as a marker and comes back null, not empty.
        dest.writeTypedList(this.attributeNameList);
        dest.writeFloat(this.rating);
        // The boolean travels as one byte, 1 or 0. Any non-zero byte reads back as true.
        dest.writeByte(this.feedbackRequired ? (byte) 1 : (byte) 0);
    }

    public DashboardInstaconnectModel() {
    }

    protected DashboardInstaconnectModel(Parcel in) {
        this.searchId = in.readLong();
        this.status = in.readInt();
        this.categoryName = in.readString();
        this.subCategoryName = in.readString();
        this.city = in.readString();
        this.locality = in.readString();
        this.timestamp = in.readLong();
        this.numberofSMEsConntected = in.readLong();
        this.numberofSMEsPending = in.readLong();
        this.needCreatedTime = in.readLong();
        this.serviceName = in.readString();
        this.attributeNameList = in.createTypedArrayList(SelectedAttributes.CREATOR);
        this.rating = in.readFloat();
        this.feedbackRequired = in.readByte() != 0;
    }

    /**
     * The platform looks this up by this exact public static name when unparceling.
     */
    public static final Parcelable.Creator<DashboardInstaconnectModel> CREATOR = new Parcelable.Creator<DashboardInstaconnectModel>() {
        @Override
        public DashboardInstaconnectModel createFromParcel(Parcel source) {
            return new DashboardInstaconnectModel(source);
        }

        @Override
        public DashboardInstaconnectModel[] newArray(int size) {
            return new DashboardInstaconnectModel[size];
        }
    };
}

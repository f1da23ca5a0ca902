/*
 * Holds one provider from a search result and exposes it through ResultsTupleWidget, so listing
 * code can show it like other results. Identity rests on smeId alone: equals and hashCode ignore
 * every other field. List lookups, contains and HashSet membership therefore match on id even when
 * the rest is empty or stale. The object passes between screens as a Parcelable whose nineteen
 * fields are written and read in one fixed order.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.ul.models.remote.listingresults.ResultsTupleWidget;
import com.lannovel.android.selravo.ul.models.remote.smelisting.AttList;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Service;
import com.lannovel.android.selravo.ul.models.remote.smelisting.SmeContentDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * A service provider found for a search, with its contact and connection state. Two providers
 * are equal when their smeId is, so a bare provider holding only an id finds the full one in a
 * list.
 */
public class SmeProvider implements Parcelable, ResultsTupleWidget {
    public long smeId;
    public String companyName;
    public String ownerName;
    public String phoneNumber;
    public String estdYear;
    public String serviceClassification;
    public String smeType;
    public float rating;
    public String listingQualityScore;
    public ArrayList<String> otherServices;
    public ArrayList<SearchServiceList> serviceList;
    public ArrayList<AttList> attList;
    public SmeContentDetails smeContentDetails;
    public Service serviceTypeData;
    public boolean contactShared;
    public long leadTime;
    public int connectStatus;
    public String notes;
    public String quoteAmount;

    public SmeProvider() {
    }

    @Override
    public long getSmeId() {
        return smeId;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getServiceClassification() {
        return serviceClassification;
    }

    @Override
    public String getSmeType() {
        return smeType;
    }

    @Override
    public List<AttList> getAttList() {
        return attList;
    }

    @Override
    public SmeContentDetails getSmeContentDetails() {
        return smeContentDetails;
    }

    /**
     * The provider's entry for the service type that was searched.
     */
    public Service getServiceTypeData() {
        return serviceTypeData;
    }

    @Override
    public boolean equals(Object o) {
        // Any SmeProvider with the same id is equal, so one with only smeId 42 set equals a fully
        // filled one with id 42. A subclass instance also passes instanceof, while null fails it.
        return o instanceof SmeProvider && ((SmeProvider) o).smeId == smeId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 with XOR, the same way Long.hashCode does, so
        // equal ids always give equal hashes. For example, smeId 42 gives 42, and smeId 2^32 + 5
        // gives 5 XOR 1 = 4.
        return (int) (smeId ^ (smeId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here and in the Parcel constructor must match one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.smeId);
        dest.writeString(this.companyName);
        dest.writeString(this.ownerName);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.estdYear);
        dest.writeString(this.serviceClassification);
        dest.writeString(this.smeType);
        dest.writeFloat(this.rating);
        dest.writeString(this.listingQualityScore);
        // Paired with createStringArrayList in the Parcel constructor; a null list comes back as
        // null.
        dest.writeStringList(this.otherServices);
        dest.writeTypedList(this.serviceList);
        dest.writeTypedList(this.attList);
        // These nested objects write themselves, and the constructor reads each one back with its
        // own class loader.
        dest.writeParcelable(this.smeContentDetails, flags);
        dest.writeParcelable(this.serviceTypeData, flags);
        // Parcel has no boolean write used here, so the flag goes as one byte: 1 for true and 0
        // for false.
        dest.writeByte(this.contactShared ? (byte) 1 : (byte) 0);
        dest.writeLong(this.leadTime);
        dest.writeInt(this.connectStatus);
        dest.writeString(this.notes);
        dest.writeString(this.quoteAmount);
    }

    protected SmeProvider(Parcel in) {
        this.smeId = in.readLong();
        this.companyName = in.readString();
        this.ownerName = in.readString();
        this.phoneNumber = in.readString();
        this.estdYear = in.readString();
        this.serviceClassification = in.readString();
        this.smeType = in.readString();
        this.rating = in.readFloat();
        this.listingQualityScore = in.readString();
        this.otherServices = in.createStringArrayList();
        // serviceList and attList are rebuilt through their own CREATORs, so those classes must
        // keep their own write and read order in step.
        this.serviceList = in.createTypedArrayList(SearchServiceList.CREATOR);
        this.attList = in.createTypedArrayList(AttList.CREATOR);
        this.smeContentDetails = in.readParcelable(SmeContentDetails.class.getClassLoader());
        this.serviceTypeData = in.readParcelable(Service.class.getClassLoader());
        // Any non-zero byte reads back as true.
        this.contactShared = in.readByte() != 0;
        this.leadTime = in.readLong();
        this.connectStatus = in.readInt();
        this.notes = in.readString();
        this.quoteAmount = in.readString();
    }

    public static final Parcelable.Creator<SmeProvider> CREATOR = new Parcelable.Creator<SmeProvider>() {
        @Override
        public SmeProvider createFromParcel(Parcel source) {
            return new SmeProvider(source);
        }

        @Override
        public SmeProvider[] newArray(int size) {
            return new SmeProvider[size];
        }
    };
}

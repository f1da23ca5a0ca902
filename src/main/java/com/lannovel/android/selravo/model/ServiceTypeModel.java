/*
 * Parcelable description of one service type: its id, link name, search query, a category id, a
 * list of attribute strings, three connect flags, a partner flag and two URLs. Setters fill it in
 * code. writeToParcel and CREATOR.createFromParcel carry it across a Parcel. The two must handle
 * the same fields in the same order, because a Parcel stores values without field names.
 */
package com.lannovel.android.selravo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceTypeModel implements Parcelable {
    /**
     * Public and also settable through setLinkName, so it can be changed from anywhere.
     */
    public String linkName;
    private long serviceType;
    private String searchQuery;
    private long bableCatId;
    private ArrayList<String> attributeList;

    boolean lannovelHelper;
    boolean lannovelConnect;
    boolean instaConnect;
    private boolean partner;
    private String bookNowUrl;
    String qcUrl;

    public long getServiceType() {
        return serviceType;
    }

    public String getLinkName() {
        return linkName;
    }

    public ArrayList<String> getAttributeList() {
        return attributeList;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public long getBableCatId() {
        return bableCatId;
    }

    public void setAttributeList(final ArrayList<String> attributeList) {
        this.attributeList = attributeList;
    }

    public void setLinkName(final String linkName) {
        this.linkName = linkName;
    }

    public void setServiceType(final long serviceType) {
        this.serviceType = serviceType;
    }

    public void setSearchQuery(final String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setBableCatId(final long bableCatId) {
        this.bableCatId = bableCatId;
    }

    public void setLannovelHelper(final boolean lannovelHelper) {
        this.lannovelHelper = lannovelHelper;
    }
    public void setInstaConnect(final boolean instaConnect) {
        this.instaConnect = instaConnect;
    }

    public void setLannovelConnect(final boolean lannovelConnect) {
        this.lannovelConnect = lannovelConnect;
    }

    /**
     * The matching getter is lannovelConnectUrl(), which has no get prefix.
     */
    public void setLannovelConnectUrl(final String qcUrl) {
        this.qcUrl = qcUrl;
    }

    public String getBookNowUrl() {
        return bookNowUrl;
    }

    public void setBookNowUrl(String bookNowUrl) {
        this.bookNowUrl = bookNowUrl;
    }

    public boolean isPartner() {
        return partner;
    }

    public void setPartner(boolean partner) {
        this.partner = partner;
    }

    public boolean isLannovelConnect(){
        return lannovelConnect;
    }
    public boolean isLannovelHelper(){
        return lannovelHelper;
    }
    public boolean isInstaConnect(){
        return instaConnect;
    }
    /**
     * Reads the field that setLannovelConnectUrl sets.
     */
    public String lannovelConnectUrl(){
        return qcUrl;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order is searchQuery, linkName, four flags, bookNowUrl, qcUrl, attributeList,
        // bableCatId, serviceType. It differs from the declaration order; only the match with
        // createFromParcel matters.
        dest.writeString(searchQuery);
        dest.writeString(linkName);
        // writeValue boxes each boolean to Boolean, and createFromParcel reads it back with
        // readValue and a cast.
        dest.writeValue(lannovelHelper);
        dest.writeValue(lannovelConnect);
        dest.writeValue(instaConnect);
        dest.writeValue(partner);
        dest.writeString(bookNowUrl);
        dest.writeString(qcUrl);
        // The list is written as a Serializable, so its Strings are copied by Java serialization;
        // a null list reads back as null.
        dest.writeSerializable(attributeList);
        dest.writeLong(bableCatId);
        dest.writeLong(serviceType);
    }

    /**
     * Builds the object with the default constructor and assigns fields in write order. Reading in
     * any other order would put, for example, the linkName string into searchQuery.
     */
    public static final Creator<ServiceTypeModel> CREATOR = new Creator<ServiceTypeModel>() {
        @Override
        public ServiceTypeModel createFromParcel(final Parcel source) {
            ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
            serviceTypeModel.searchQuery = source.readString();
            serviceTypeModel.linkName = source.readString();
            // readValue returns the Boolean written above and the cast unboxes it; the written
            // values came from primitive booleans, so none is null.
            serviceTypeModel.lannovelHelper = (Boolean) source.readValue(null);
            serviceTypeModel.lannovelConnect = (Boolean) source.readValue(null);
            serviceTypeModel.instaConnect = (Boolean) source.readValue(null);
            serviceTypeModel.partner = (Boolean) source.readValue(null);
            serviceTypeModel.bookNowUrl = source.readString();
            serviceTypeModel.qcUrl = source.readString();
            serviceTypeModel.attributeList = (ArrayList<String>) source.readSerializable();
            serviceTypeModel.bableCatId = source.readLong();
            serviceTypeModel.serviceType = source.readLong();
            return serviceTypeModel;
        }

        @Override
        public ServiceTypeModel[] newArray(final int size) {
            // Returns an array of the given size with every slot null.
            return new ServiceTypeModel[size];
        }
    };

}

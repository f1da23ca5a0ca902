/*
 * Read-only location of a landing page, as id and name pairs for city, category, sub-category and
 * service type, plus the terms text. No setters exist. The ids are long and stay 0 when not
 * filled, and the names stay null.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

/**
 * Where the page sits: city (geo), category, sub-category and service type, with the terms shown
 * as safety tips.
 */
public class MetaData {
    private long geoId;
    private String geoName;
    private long catId;
    private String catName;
    private long subCatId;
    private String subCatName;
    private long serviceTypeId;
    private String serviceTypeName;
    /**
     * Plain text returned as stored, with no formatting applied.
     */
    private String termsAndCondition;

    public long getGeoId() {
        return geoId;
    }

    public String getGeoName() {
        return geoName;
    }

    public long getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public long getSubCatId() {
        return subCatId;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public long getServiceTypeId() {
        return serviceTypeId;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getTermsAndCondition() {
        return termsAndCondition;
    }
}

/*
 * Collects the values of one need through setters alone. There are no getters, and each setter
 * only stores its value, so the last call wins and the order of calls does not matter.
 */
package com.lannovel.android.selravo.ul.models.remote.needdetails;

/**
 * Body of a need (quote request): the user, the category path, the city and locality, when the
 * service is needed, the chosen attributes and where the need came from. Unset fields are left
 * out of the JSON. id is set only when an existing need is updated.
 */
public class NeedDetailsRequest {
    private String id;
    private String userMobile;
    private String userEmail;
    private String userName;
    /**
     * The three category ids are primitives, so any that are not set stay 0 rather than null,
     * unlike the String and boxed fields.
     */
    private long parentCatId;
    private long subCatId;
    private long serviceCatId;
    private String city;
    /**
     * Boxed so it stays null until setLocalityList is called. The setter takes an int, so once set
     * it can't go back to null.
     */
    private Integer localityList;
    /**
     * time is kept as the caller's string, with no parsing or checks.
     */
    private String time;
    private String staticAttrList;
    /**
     * Same as localityList: null until setNeedCompleteStatus boxes a long into it.
     */
    private Long needCompleteStatus;
    private String creator;
    private String captureSource;
    private String channel;
    private String source;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setParentCatId(long parentCatId) {
        this.parentCatId = parentCatId;
    }

    public void setSubCatId(long subCatId) {
        this.subCatId = subCatId;
    }

    public void setServiceCatId(long serviceCatId) {
        this.serviceCatId = serviceCatId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLocalityList(int localityList) {
        this.localityList = localityList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The chosen attributes in the form AttributeHelperV1 builds, e.g. "4:10,11|9:3".
     */
    public void setStaticAttrList(String staticAttrList) {
        this.staticAttrList = staticAttrList;
    }

    public void setNeedCompleteStatus(long needCompleteStatus) {
        this.needCompleteStatus = needCompleteStatus;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCaptureSource(String captureSource) {
        this.captureSource = captureSource;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

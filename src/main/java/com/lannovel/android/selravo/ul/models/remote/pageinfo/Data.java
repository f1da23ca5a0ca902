/*
 * Read-only holder of one landing page's reply, with no setters, so every field is null until
 * filled from outside. Lists are returned as stored, and any of them may be null.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

import java.util.List;

/**
 * The landing page of one service in one city: its metadata, texts, filter questions and
 * widget lists. A non-empty redirectUrl means the page is shown elsewhere.
 */
public class Data {
    private String redirectUrl;
    private MetaData metaData;
    private PageTextDetails pageTextDetails;
    private List<OtherService> otherServices;
    /**
     * The filter attributes of the page, each the root of an AttrList tree.
     */
    private List<AttrList> attrList;
    private List<ServiceNeedTime> serviceNeedTimes;
    private List<Testimonial> testimonials;
    private List<PopularService> popularServices;
    /**
     * Cities reuse PopularService, so they carry only a title and a urlKeyword.
     */
    private List<PopularService> topCities;

    /**
     * Returned as stored, so it may be null or empty.
     */
    public String getRedirectUrl() {
        return redirectUrl;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public PageTextDetails getPageTextDetails() {
        return pageTextDetails;
    }

    public List<OtherService> getOtherServices() {
        return otherServices;
    }

    public List<AttrList> getAttrList() {
        return attrList;
    }

    public List<ServiceNeedTime> getServiceNeedTimes() {
        return serviceNeedTimes;
    }

    public List<Testimonial> getTestimonials() {
        return testimonials;
    }

    public List<PopularService> getPopularServices() {
        return popularServices;
    }

    /**
     * Each city carries its name as title and the page keyword as urlKeyword.
     */
    public List<PopularService> getTopCities() {
        return topCities;
    }
}

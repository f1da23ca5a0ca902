/*
 * Setter-only body for a lead query, nested inside LeadsRequest.
 */
package com.lannovel.android.selravo.ul.models.remote.smes.request;

import java.util.ArrayList;
import java.util.Map;

/**
 * What a lead asks for: the category path, the city filter, the chosen attributes (attribute key
 * to value ids) and the page (from, size).
 */
public class Request {
    private long catId;
    private long subCatId;
    private long serviceId;
    private String source;
    /**
     * searchId is a boxed Long, so it can stay null when no search id is given. The primitive ids
     * and the paging ints default to 0 instead.
     */
    private Long searchId;
    private int from;
    private int size;
    private Filter filter;
    /**
     * Maps each attribute key to a list of value ids; the map and its lists are stored by
     * reference.
     */
    private Map<String, ArrayList<Integer>> attributes;

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setSubCatId(long subCatId) {
        this.subCatId = subCatId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSearchId(Long searchId) {
        this.searchId = searchId;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setAttributes(Map<String, ArrayList<Integer>> attributes) {
        this.attributes = attributes;
    }
}

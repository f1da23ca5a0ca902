/*
 * Asks for results by service, category, subcategory and consumer, filtered by city and locality
 * ids.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class SearchResultRequest {

    public int serviceId;
    public int catId;
    public int subCatId;
    public long consumerId;
    public FilterClass filter;

    public class FilterClass {
        public int cityId;
        public int localityId;
    }

    public class AttributesClass {

    }
}

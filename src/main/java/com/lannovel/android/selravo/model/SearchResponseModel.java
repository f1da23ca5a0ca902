/*
 * Read-only model of a search response: a list of SuggestionSet entries. Each entry pairs a
 * suggestion string with MetaData describing what it matches and ConnectOptions describing which
 * connect modes and URLs apply. No code here fills the fields except MetaData.setHelperCatId, so
 * getters return null, false or 0 for anything not set. Callers go from getSuggestionList to each
 * SuggestionSet and then into its two nested objects.
 */
package com.lannovel.android.selravo.model;

import java.util.ArrayList;

public class SearchResponseModel {

    private ArrayList<SuggestionSet> data;

    /**
     * Returns the field named data, which is null when the response carried no list.
     */
    public ArrayList<SuggestionSet> getSuggestionList() {
        return data;
    }

    public static class SuggestionSet{
        private ConnectOptions connectOptions;
        private MetaData metaData;
        private String suggestion;

        public MetaData getMetaData() {
            return metaData;
        }

        public ConnectOptions getConnectOptions() {
            return connectOptions;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public static class MetaData{
            /**
             * Primitive, so it reads 0 when never set, unlike the boxed Long ids below, which read
             * null.
             */
            private long helperCatId;
            private String keywords;
            private String SubCategory;
            private String searchQuery;
            private String attribute;
            private String searchSubCategory;
            private String serviceType;
            /**
             * Boxed ids: unboxing any of them to long while it is null throws
             * NullPointerException.
             */
            private Long attrValId,subCatId, serviceId;
            private Long attrNameId;
            private Long mGlobalId;

            public long getHelperCatId() {
                return helperCatId;
            }

            /**
             * The only setter in this file; it lets a caller change the helper category id after
             * the object is built.
             */
            public void setHelperCatId(long helperCatId) {
                this.helperCatId = helperCatId;
            }

            public Long getSubCatId() {
                return subCatId;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getSubCategory() {
                return SubCategory;
            }

            public String getSearchQuery() {
                return searchQuery;
            }

            public String getAttribute() {
                return attribute;
            }

            public String getSearchSubCategory() {
                return searchSubCategory;
            }

            public String getServiceType() {
                return serviceType;
            }

            public Long getAttrValId() {
                return attrValId;
            }

            public Long getServiceId() {
                return serviceId;
            }

            public Long getAttrNameId() {
                return attrNameId;
            }

            public Long getmGlobalId() {
                return mGlobalId;
            }

        }

        /**
         * Flags default to false and both URLs to null when not set, so a false isPartner or a
         * null getBookNowUrl may simply mean the value was absent.
         */
        public static class ConnectOptions {

            private boolean instaConnect;
            private boolean lannovelConnect;
            private boolean partner;
            private boolean lannovelHelper;
            private String bookNowUrl, qcUrl;

            public String getQcUrl() {
                return qcUrl;
            }

            public boolean isLannovelConnect() {
                return lannovelConnect;
            }

            public boolean isInstaConnect(){
                return instaConnect;
            }
            public boolean isLannovelHelper(){
                return lannovelHelper;
            }

            public String getBookNowUrl() {
                return bookNowUrl;
            }

            public boolean isPartner() {
                return partner;
            }
        }

    }

}

/*
 * Read-only model of a city's category attributes. CategoryAttributeModel wraps a Data object that
 * holds the city id, the city name and a map from sub-category id to SubCategory. Each SubCategory
 * carries three connect-mode flags, the labels that go with them, and its URLs. No code here
 * assigns the fields, so each getter returns whatever was placed there, or null, false or 0 when
 * nothing was. Callers go from getData to getSubCategoryList and then to a SubCategory's getters.
 */
package com.lannovel.android.selravo.model;

import java.io.Serializable;
import java.util.HashMap;

public class CategoryAttributeModel {
    String apiVersion;
    /**
     * Public and also returned by getData, so it can be read or replaced without the getter.
     */
    public Data data;

    public CategoryAttributeModel.Data getData() {
        return data;
    }

    public static class Data {

        long cityId;
        String cityName;
        /**
         * Keys are boxed Long, so get(5) with an int literal boxes to Integer, never equals a Long
         * key, and returns null; use get(5L) or a long variable instead. The map is null when
         * absent.
         */
        HashMap<Long,SubCategory>subCategoryList;

        public long getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public HashMap<Long, SubCategory> getSubCategoryList() {
            return subCategoryList;
        }



        /**
         * Serializable applies to this class alone: its fields are Strings, a Long and booleans,
         * which are serializable themselves, while the enclosing Data is not.
         */
        public static class SubCategory implements Serializable {

            private boolean bookNowPartner;
            private Long subCategoryId;
            private Long serviceTypeId;
            private String lannovelHelperSubCategory;
            private String lannovelHelperServiceType;
            private String qcUrl;
            private String bookNowUrl;

            boolean lannovelConnect;
            boolean lannovelHelper;
            boolean instaConnect;
            private String instaConnectSubCategory;
            private String instaConnectServiceType;
            private String lannovelConnectSubCategory;
            private String lannovelConnectServiceType;
            public boolean isLannovelConnect(){
                return lannovelConnect;
            }
            public boolean isLannovelHelper(){
                return lannovelHelper;
            }
            public boolean isInstaConnect(){
                return instaConnect;
            }

            public String getInstaConnectSubCategory(){
                return instaConnectSubCategory;
            }
            public String getInstaConnectServiceType(){
                return instaConnectServiceType;
            }
            public String getLannovelConnectSubCategory(){
                return lannovelConnectSubCategory;
            }
            public String getLannovelConnectServiceType(){
                return lannovelConnectServiceType;
            }

            public String getLannovelHelperSubCategory(){
                return lannovelHelperSubCategory;
            }
            public String getLannovelHelperServiceType(){
                return lannovelHelperServiceType;
            }

            /**
             * Returns the boxed value, which may be null; assigning it to a long then unboxes it
             * and throws NullPointerException.
             */
            public Long getSubCategoryId(){
                return subCategoryId;
            }

            public Long getServiceTypeId() {
                return serviceTypeId;
            }

            /**
             * getLannovelConnectUrl and getQcUrl both return qcUrl.
             */
            public String getLannovelConnectUrl() {
                return qcUrl;
            }

            public String getBookNowUrl() {
                return bookNowUrl;
            }

            public String getQcUrl() {
                return qcUrl;
            }

            public boolean isBookNowPartner() {
                return bookNowPartner;
            }

        }

    }
}

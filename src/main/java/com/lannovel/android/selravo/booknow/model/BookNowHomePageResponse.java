/*
 * Holds the home page response: a success flag and a Data payload that carries a partner's vendor
 * name and logo URL. There are no setters, so callers only read these values.
 */
package com.lannovel.android.selravo.booknow.model;

public class BookNowHomePageResponse {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * One Partner object, not a list, despite the plural field name.
         */
        private Partner preferredPartners;

        public Partner getPreferredPartners() {
            return preferredPartners;
        }
    }

    public static class Partner {
        private String vendorName;
        private String vendorLogoUrl;

        public String getVendorName() {
            return vendorName;
        }

        public String getVendorLogoUrl() {
            return vendorLogoUrl;
        }
    }
}

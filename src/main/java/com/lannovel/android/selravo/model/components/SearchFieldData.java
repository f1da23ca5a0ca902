/*
 * Search field data: Content holds the hint text and a UrlData link, and Config declares no
 * members.
 */
package com.lannovel.android.selravo.model.components;

public class SearchFieldData {
    private Config config;
    private Content content;

    public Config getConfig() {
        return config;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Content model
     */
    public static class Content {
        private String hintText;
        UrlData urlKey;

        public UrlData getUrlKey() {
            return urlKey;
        }

        public String getHintText() {
            return hintText;
        }
    }

    /**
     * Has no fields, so an instance carries no values; getConfig can only show whether one is
     * present.
     */
    public static class Config {


    }
}

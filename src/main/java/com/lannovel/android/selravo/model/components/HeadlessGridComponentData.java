/*
 * Grid data: a Config giving the grid height and a list of Content items, each with a title, an
 * image URL and a UrlData link.
 */
package com.lannovel.android.selravo.model.components;

import com.lannovel.android.selravo.component.contract.WidgetItem;

import java.util.ArrayList;

public class HeadlessGridComponentData {
    private Config config;
    private ArrayList<Content> content ;

    public ArrayList<Content> getContent() {
        return content;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Grid configurations
     */
    public static class Config{
        /**
         * Package-private with no setter; it reads 0 when never assigned.
         */
        int gridHeight;

        public int getGridHeight() {
            return gridHeight;
        }
    }

    /**
     * Grid Content Model
     */
    public static class Content implements WidgetItem {
        private UrlData urlKey;
        private String imageUrl,title;

        public UrlData getUrlKey() {
            return urlKey;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Returns imageUrl, the same value as getImageUrl.
         */
        public String getUrl() {
            return imageUrl;
        }
    }
}

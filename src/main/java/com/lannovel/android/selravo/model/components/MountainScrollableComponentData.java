/*
 * Pairs a header title with a list of Content items, each with a title, a subtitle, an image URL
 * and a UrlData link.
 */
package com.lannovel.android.selravo.model.components;

import com.lannovel.android.selravo.component.contract.WidgetTitleSubtitleItem;

import java.util.ArrayList;

/**
 * Holds the data of the component
 */
public class MountainScrollableComponentData {

    private ArrayList<Content> content;
    private String headerTitle;
    public ArrayList<Content> getContent() {
        return content;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Content Model
     */
    public static class Content implements WidgetTitleSubtitleItem {
        /**
         * Package-private, unlike the other fields, so code in this package can read it without
         * the getter.
         */
        UrlData urlKey;
        private String imageUrl,title,subtitle;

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

        /**
         * Implements the WidgetTitleSubtitleItem method by returning subtitle; the method name
         * capitalises Title while the field does not.
         */
        @Override
        public String getSubTitle() {
            return subtitle;
        }
    }
}

/*
 * Holds a header title, a description, an image URL and a list of Content items, each a title with
 * a UrlData link. No code here assigns the fields, so getters return null when nothing was set.
 */
package com.lannovel.android.selravo.model.components;

import com.lannovel.android.selravo.component.contract.WidgetTitleItem;

import java.util.ArrayList;

public class PartialBannerListData {
    private String headerTitle;
    private String description;
    private String imageUrl;
    private ArrayList<Content> content;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<Content> getContent() {
        return content;
    }

    public static class Content implements WidgetTitleItem {
        /**
         * Package-private, so code in this package can read it without the getter.
         */
        UrlData urlKey;
        private String title;

        public String getTitle() {
            return title;
        }

        public UrlData getUrlKey() {
            return urlKey;
        }
    }
}

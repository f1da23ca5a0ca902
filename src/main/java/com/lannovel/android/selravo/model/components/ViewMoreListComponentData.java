/*
 * Holds a header title, an expText string, a Config with an int size, and a list of Content items,
 * each with a title, an image URL and a UrlData link. Only Content is Parcelable, so a single item
 * can be written to a Parcel; the enclosing class and Config cannot.
 */
package com.lannovel.android.selravo.model.components;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.component.contract.WidgetItem;

import java.util.ArrayList;

public class ViewMoreListComponentData {

    private ArrayList<Content> content;
    private Config config;
    private String headerTitle, expText;

    public String getExpText() {
        return expText;
    }

    public ArrayList<Content> getContent() {
        return content;
    }

    public Config getConfig() {
        return config;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public static class Config {
        /**
         * Reads 0 when never assigned.
         */
        int size;

        public int getSize() {
            return size;
        }
    }

    public static class Content implements Parcelable, WidgetItem {
        private UrlData urlKey;
        private String imageUrl, title;

        /**
         * The only constructor; it reads title, imageUrl, then urlKey, matching the order in
         * writeToParcel.
         */
        protected Content(Parcel in) {
            title = in.readString();
            imageUrl = in.readString();
            // UrlData's class loader lets the nested UrlData be found while reading; a null urlKey
            // written by writeParcelable reads back as null.
            urlKey = in.readParcelable(UrlData.class.getClassLoader());
        }

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                return new Content(in);
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(imageUrl);
            dest.writeParcelable(urlKey, flags);
        }
    }
}

/*
 * Parcelable link description made of five strings: a type, a subtype, a service, a deeplink and a
 * URL. The public constructor sets only the type and the deeplink. The Parcel constructor and
 * writeToParcel handle all five strings in the same order, and they must keep matching.
 */
package com.lannovel.android.selravo.model.components;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlData implements Parcelable{
    private String urlType;
    private String urlSubType;
    private String service;
    private String deeplink;
    private String url;

    /**
     * urlSubType, service and url stay null.
     */
    public UrlData(String urlType, String deeplink) {
        this.urlType = urlType;
        this.deeplink = deeplink;
    }

    protected UrlData(Parcel in) {
        urlType = in.readString();
        urlSubType = in.readString();
        service = in.readString();
        deeplink = in.readString();
        url = in.readString();
    }

    @Override
    public String toString() {
        // Null fields print as null inside quotes: new UrlData("a","b") gives UrlData{urlType='a',
        // urlSubType='null', service='null', deeplink='b', url='null'}.
        return "UrlData{" +
                "urlType='" + urlType + '\'' +
                ", urlSubType='" + urlSubType + '\'' +
                ", service='" + service + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public static final Creator<UrlData> CREATOR = new Creator<UrlData>() {
        @Override
        public UrlData createFromParcel(Parcel in) {
            return new UrlData(in);
        }

        @Override
        public UrlData[] newArray(int size) {
            return new UrlData[size];
        }
    };

    public String getUrlType() {
        return urlType;
    }

    public String getUrlSubType() {
        return urlSubType;
    }

    public String getService() {
        return service;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: urlType, urlSubType, service, deeplink, url.
        dest.writeString(urlType);
        dest.writeString(urlSubType);
        dest.writeString(service);
        dest.writeString(deeplink);
        dest.writeString(url);
    }
}

/*
 * Logo URL and public description that can be written to a Parcel as two strings and read back in
 * the same order by the protected constructor.
 */
package com.lannovel.android.selravo.ul.models.remote.smelisting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A provider's own content (its logo and public description), read through DataUtils. Its fields
 * come with that reader.
 */
public class SmeContentDetails implements Parcelable {
    private String logoUrl;
    private String publicDescription;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPublicDescription() {
        return publicDescription;
    }

    public SmeContentDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // logoUrl goes first and publicDescription second; changing the order on one side only
        // would swap the two values on reading.
        dest.writeString(logoUrl);
        dest.writeString(publicDescription);
    }

    protected SmeContentDetails(Parcel in) {
        logoUrl = in.readString();
        publicDescription = in.readString();
    }

    /**
     * Rebuilds an instance from a Parcel without checking any field for null.
     */
    public static final Creator<SmeContentDetails> CREATOR = new Creator<SmeContentDetails>() {
        @Override
        public SmeContentDetails createFromParcel(Parcel source) {
            return new SmeContentDetails(source);
        }

        @Override
        public SmeContentDetails[] newArray(int size) {
            return new SmeContentDetails[size];
        }
    };
}

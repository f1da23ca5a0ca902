/*
 * Holds one book-now link (name, URLs, flags, partner count and an optional partner list) and
 * passes it between Android components as a Parcelable. Because a Parcel carries no field names,
 * writeToParcel and CREATOR must write and read the fields in the same order. The nested partner
 * type is Serializable so the whole partner list can go into the parcel as one object.
 */
package com.lannovel.android.selravo.model.servicesmetacategory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BookNowModel implements Parcelable {
    private long linkId;
    private long helperCatId;
    private String linkName;
    private boolean active;
    private boolean bookNowEnable;
    private int partnerCount;
    private String bookNowUrl;
    private String iconsUrl;
    /**
     * No setter exists for this field, so a model built through the setters keeps it null; a null
     * list is written to the parcel and read back as null.
     */
    private ArrayList<PartnerModel> partnerDetails;

    public boolean isBookNowEnable() {
        return bookNowEnable;
    }

    public long getHelperCatId() {
        return helperCatId;
    }

    public void setHelperCatId(long helperCatId) {
        this.helperCatId = helperCatId;
    }

    public void setBookNowEnable(boolean bookNowEnable) {
        this.bookNowEnable = bookNowEnable;
    }

    public void setBookNowUrl(String bookNowUrl) {
        this.bookNowUrl = bookNowUrl;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public long getLinkId() {
        return linkId;
    }

    public String getBookNowUrl() {
        return bookNowUrl;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the same value as getBookNowUrl.
     */
    public String getUrl() {
        return bookNowUrl;
    }

    public ArrayList<PartnerModel> getPartnerDetails() {
        return partnerDetails;
    }

    public int getPartnerCount() {
        return partnerCount;
    }

    public void setPartnerCount(int partnerCount) {
        this.partnerCount = partnerCount;
    }

    public String getIconUrl() {
        return iconsUrl;
    }

    public void setIconUrl(String iconsUrl) {
        this.iconsUrl = iconsUrl;
    }

    /**
     * Serializable rather than Parcelable because the parent writes the whole ArrayList with
     * writeSerializable. Any field added here must also be serializable, or writing the parcel
     * fails.
     */
    public static class PartnerModel implements java.io.Serializable {
        private String name;
        private long partnerId;
        private String partnerUrl;
        private String text;

        public void setName(String name) {
            this.name = name;
        }

        public void setPartnerId(long partnerId) {
            this.partnerId = partnerId;
        }

        public void setPartnerUrl(String partnerUrl) {
            this.partnerUrl = partnerUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getName() {
            return name;
        }

        public long getPartnerId() {
            return partnerId;
        }

        public String getUrl() {
            return partnerUrl;
        }

        public String getText() {
            return text;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.linkId);
        dest.writeLong(this.helperCatId);
        dest.writeString(this.linkName);
        // writeValue boxes each boolean and records a type tag, so the reader must use readValue
        // and cast the result back to Boolean.
        dest.writeValue(this.active);
        dest.writeValue(this.bookNowEnable);
        dest.writeInt(this.partnerCount);
        dest.writeString(this.bookNowUrl);
        dest.writeSerializable(this.partnerDetails);
        dest.writeString(this.iconsUrl);
    }

    public static final Creator<BookNowModel> CREATOR = new Creator<BookNowModel>() {
        @Override
        public BookNowModel createFromParcel(Parcel source) {
            // Reads assign fields on a fresh instance in exactly the order writeToParcel wrote
            // them. Swapping two reads would shift every later value.
            BookNowModel in = new BookNowModel();
            in.linkId = source.readLong();
            in.helperCatId = source.readLong();
            in.linkName = source.readString();
            // Unboxing is safe here because writeToParcel always stores a non-null boolean in this
            // slot.
            in.active = (Boolean) source.readValue(null);
            in.bookNowEnable = (Boolean) source.readValue(null);
            in.partnerCount = source.readInt();
            in.bookNowUrl = source.readString();
            // Raw cast; the elements come back as PartnerModel objects deserialized from the
            // stream.
            in.partnerDetails = (ArrayList) source.readSerializable();
            in.iconsUrl  = source.readString();
            return in;
        }

        @Override
        public BookNowModel[] newArray(int size) {
            return new BookNowModel[size];
        }
    };
}

package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

/**
 * A locality of a city. It is also a filter option in the locality pane; the choice is kept in
 * selected, which the parcel does not carry.
 */
public class LocalityItem implements Parcelable, SelectionItem {

    public String location;
    public long id;
    private boolean selected;

    public LocalityItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes location, then id. The Parcel constructor reads them in the same order and types, so
     * the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        dest.writeLong(id);
    }

    protected LocalityItem(Parcel in) {
        location = in.readString();
        id = in.readLong();
    }

    public static final Creator<LocalityItem> CREATOR = new Creator<LocalityItem>() {
        @Override
        public LocalityItem createFromParcel(Parcel source) {
            return new LocalityItem(source);
        }

        @Override
        public LocalityItem[] newArray(int size) {
            return new LocalityItem[size];
        }
    };

    @Override
    public String getTitle() {
        return location;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A locality opens no further attributes.
     */
    @Override
    public List<? extends LeftPaneItem> getChildAttributeList() {
        return null;
    }

    @Override
    public int getId() {
        return (int) id;
    }
}

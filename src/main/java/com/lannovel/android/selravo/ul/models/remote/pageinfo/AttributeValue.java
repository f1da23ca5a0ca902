/*
 * A leaf or branch of the filter tree: a selectable value that can carry child attributes, each of
 * which holds its own values again. Selection is a plain field, read and written through the
 * SelectionItem methods. Writing to and reading from a Parcel recurse through AttrList, so a whole
 * subtree travels together.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A selectable value of a search attribute. Its child attributes are exposed to the left pane
 * through getChildAttributeList.
 */
public class AttributeValue implements Parcelable, SelectionItem {
    public int valueId;
    public String valueName;
    public String blpDisplayName;
    public String filterDisplayName;
    public boolean isSelected;
    /**
     * Set independently of childAttributes, and nothing here keeps the flag and the list in step.
     */
    public boolean hasChildAttribute;
    /**
     * Starts false on a new value, and is the last item in the Parcel.
     */
    public boolean childAttribVisible = false;

    /**
     * Null unless filled; a null list goes through the Parcel and comes back as null.
     */
    public ArrayList<AttrList> childAttributes;

    public List<AttrList> getChildAttributes() {
        return childAttributes;
    }

    public int getValueId() {
        return valueId;
    }

    public String getValueName() {
        return valueName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AttributeValue() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. childAttribVisible comes after the
     * child list, so moving either field shifts every later read.
     */
    protected AttributeValue(Parcel in) {
        this.valueId = in.readInt();
        this.valueName = in.readString();
        this.blpDisplayName = in.readString();
        this.filterDisplayName = in.readString();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 or 0.
        this.isSelected = in.readByte() != 0;
        this.hasChildAttribute = in.readByte() != 0;
        this.childAttributes = in.createTypedArrayList(AttrList.CREATOR);
        this.childAttribVisible = in.readByte() != 0;
    }

    @Override
    public String toString() {
        // Leaves out the display names and the child attributes.
        return "Value: valueId: " + valueId + ", valueName: " + valueName + ", isSelected: " + isSelected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.valueId);
        dest.writeString(this.valueName);
        dest.writeString(this.blpDisplayName);
        dest.writeString(this.filterDisplayName);
        // Each boolean is written as one byte, 1 or 0, matching the readByte checks in the Parcel
        // constructor.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasChildAttribute ? (byte) 1 : (byte) 0);
        // Each child attribute writes its own values, so this writes the nested tree recursively.
        dest.writeTypedList(this.childAttributes);
        // Written after the child list, so the reader must finish the whole subtree before it
        // reads this byte.
        dest.writeByte(this.childAttribVisible ? (byte) 1 : (byte) 0);
    }

    public static final Creator<AttributeValue> CREATOR = new Creator<AttributeValue>() {
        public AttributeValue createFromParcel(Parcel source) {
            return new AttributeValue(source);
        }

        public AttributeValue[] newArray(int size) {
            return new AttributeValue[size];
        }
    };

    @Override
    public int getId() {
        // valueId also serves as the SelectionItem id.
        return valueId;
    }

    @Override
    public String getTitle() {
        // The title is valueName, not blpDisplayName or filterDisplayName.
        return valueName;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only this value changes. No other value is cleared, so single-select is not enforced
        // here.
        isSelected = selected;
    }

    @Override
    public List<? extends LeftPaneItem> getChildAttributeList() {
        // Returns the stored child list itself, or null when none was set.
        return childAttributes;
    }
}

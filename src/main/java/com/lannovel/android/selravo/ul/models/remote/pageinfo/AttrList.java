/*
 * One node of the filter tree: an attribute whose attributeValues list drives both the right pane
 * and the selection helpers. Selection lives only on the values, so isSelected scans them and
 * setSelected does nothing, while clicked and child state are kept on the attribute itself.
 * writeToParcel and the Parcel constructor must keep the same field order. Nested values recurse
 * through AttributeValue.CREATOR and this CREATOR in turn. The helpers all walk attributeValues
 * and need it non-null, while isSelected tolerates null.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A search attribute shown as a left-pane entry, with its attributeValues in the right pane.
 * Values can hold child attributes, so attributes and values nest into a tree.
 */
public class AttrList implements Parcelable, LeftPaneItem {

    /**
     * Also returned by getId as the left-pane item id.
     */
    public int attributeId;
    public int serviceTypeId;
    public String attributeName;
    public String blpDisplayName;
    public String filterDisplayName;
    public String questionDisplayName;
    public int urlPosition;
    public int blpPosition;
    public int smePosition;
    public int filterPosition;
    public String controlType;
    public int isMandatory;
    public int isExpanded;
    public int displayPlatform;
    public int acceptMultipleValuesUser;
    public int acceptMultipleValuesSme;
    public int isSoftFilter;
    /**
     * These are public flags set from outside. No method here reads them, and they are not written
     * to the Parcel, so copies start false.
     */
    public boolean isAnyOptionsSelected;
    public boolean isRootAttribute;
    /**
     * Set through setAsChild and read by isChild. Like isClicked it is not parcelled, so an
     * instance rebuilt from a Parcel starts false.
     */
    private boolean isChildAttribute;
    private boolean isClicked;

    /**
     * Every helper and the right pane use this list. It is returned and replaced as the same
     * object, so edits made through the pane show in the helpers.
     */
    public ArrayList<AttributeValue> attributeValues;
    /**
     * Parcelled next to attributeValues, but no method in this class reads it.
     */
    public ArrayList<AttributeValue> values;

    public ArrayList<AttributeValue> getAttributeValues() {
        return attributeValues;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    // Clearing selection
    public void clearSelection() {
        // attributeValues must be non-null here and in the helpers below. An empty list leaves
        // nothing to change.
        for (AttributeValue v : attributeValues) {
            v.isSelected = false;
        }
    }

    /**
     * Returns a new list in attributeValues order. It is empty when nothing is selected.
     */
    public ArrayList<AttributeValue> getSelectedValues() {
        ArrayList<AttributeValue> selectedValues = new ArrayList<AttributeValue>();
        for (AttributeValue v : attributeValues) {
            if (v.isSelected) {
                selectedValues.add(v);
            }
        }

        return selectedValues;
    }

    /**
     * Returns a new list of only the values flagged as having child attributes, in list order.
     */
    public ArrayList<AttributeValue> getValuesWithChildAttributes() {
        ArrayList<AttributeValue> valuesWithChildAttributes = new ArrayList<AttributeValue>();
        // Goes by the hasChildAttribute flag, not by whether childAttributes holds anything, so a
        // flagged value with a null list is still returned.
        for (AttributeValue v : attributeValues) {
            if (v.hasChildAttribute) {
                valuesWithChildAttributes.add(v);
            }
        }
        return valuesWithChildAttributes;
    }

    /**
     * Returns the ids of the selected values in list order, for example [3, 7] when the values
     * with ids 3 and 7 are selected.
     */
    public ArrayList<Integer> getSelectedValuesId() {

        ArrayList<Integer> selectedValues = new ArrayList<Integer>();
        for (AttributeValue v : attributeValues) {
            if (v.isSelected) {
                // valueId is boxed to Integer, and one id is added per selected value.
                selectedValues.add(v.valueId);
            }
        }

        return selectedValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here must match the Parcel constructor read for read. Only ints, strings
        // and the two lists are written; none of the boolean fields is.
        dest.writeInt(this.attributeId);
        dest.writeInt(this.serviceTypeId);
        dest.writeString(this.attributeName);
        dest.writeString(this.blpDisplayName);
        dest.writeString(this.filterDisplayName);
        dest.writeString(this.questionDisplayName);
        dest.writeInt(this.urlPosition);
        dest.writeInt(this.blpPosition);
        dest.writeInt(this.smePosition);
        dest.writeInt(this.filterPosition);
        dest.writeString(this.controlType);
        dest.writeInt(this.isMandatory);
        dest.writeInt(this.isExpanded);
        dest.writeInt(this.displayPlatform);
        dest.writeInt(this.acceptMultipleValuesUser);
        dest.writeInt(this.acceptMultipleValuesSme);
        dest.writeInt(this.isSoftFilter);
        // attributeValues is written before values. Each value writes its own child attributes, so
        // the whole nested tree goes into the Parcel.
        dest.writeTypedList(this.attributeValues);
        // A null list is written as a marker and read back as null by createTypedArrayList, so
        // null survives the round trip.
        dest.writeTypedList(this.values);
    }

    public AttrList() {
    }

    /**
     * Reads in the exact order writeToParcel writes, so one added, dropped or moved field
     * misaligns every later read.
     */
    protected AttrList(Parcel in) {
        this.attributeId = in.readInt();
        this.serviceTypeId = in.readInt();
        this.attributeName = in.readString();
        this.blpDisplayName = in.readString();
        this.filterDisplayName = in.readString();
        this.questionDisplayName = in.readString();
        this.urlPosition = in.readInt();
        this.blpPosition = in.readInt();
        this.smePosition = in.readInt();
        this.filterPosition = in.readInt();
        this.controlType = in.readString();
        this.isMandatory = in.readInt();
        this.isExpanded = in.readInt();
        this.displayPlatform = in.readInt();
        this.acceptMultipleValuesUser = in.readInt();
        this.acceptMultipleValuesSme = in.readInt();
        this.isSoftFilter = in.readInt();
        // Each element is built by AttributeValue.CREATOR, which in turn reads its child
        // attributes through AttrList.CREATOR, rebuilding the whole tree.
        this.attributeValues = in.createTypedArrayList(AttributeValue.CREATOR);
        this.values = in.createTypedArrayList(AttributeValue.CREATOR);
    }

    public static final Creator<AttrList> CREATOR = new Creator<AttrList>() {
        public AttrList createFromParcel(Parcel source) {
            return new AttrList(source);
        }

        public AttrList[] newArray(int size) {
            return new AttrList[size];
        }
    };

    @Override
    public int getId() {
        return attributeId;
    }

    @Override
    public String getTitle() {
        // The title comes from blpDisplayName, not from attributeName or filterDisplayName.
        return blpDisplayName;
    }

    @Override
    public boolean isSelected() {
        // Derived on each call from the values, so it changes as soon as any value is selected or
        // cleared.
        return isAnyItemSelected();
    }

    /**
     * Selection is derived from the values, so this setter has no effect.
     */
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isClicked() {
        return isClicked;
    }

    @Override
    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }


    @Override
    public boolean isMultiSelect() {
        // Only 1 means multi-select. A value of 0, or any other number such as 2, gives single
        // select.
        return acceptMultipleValuesUser == 1;
    }


    @Override
    public boolean isChild() {
        return isChildAttribute;
    }

    @Override
    public void setAsChild(boolean isChild) {
        isChildAttribute = isChild;
    }

    @Override
    public List<? extends SelectionItem> getRightPaneItems() {
        // Returns the live list, not a copy, and null if it was never set.
        return attributeValues;
    }

    @Override
    public void setRightPaneItems(List<? extends SelectionItem> items) {
        // This must be an ArrayList of AttributeValue. It replaces attributeValues, which also
        // feeds the selection helpers above.
        this.attributeValues = (ArrayList<AttributeValue>) items;
    }

    /**
     * Returns false while attributeValues is null or empty.
     */
    private boolean isAnyItemSelected() {
        if (attributeValues != null) {
            // Uses the SelectionItem isSelected, which for AttributeValue returns its isSelected
            // field. The first selected value ends the scan.
            for (SelectionItem item : attributeValues) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

}

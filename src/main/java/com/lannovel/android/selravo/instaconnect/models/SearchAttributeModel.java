/*
 * Describes one search attribute of a service: its display names and positions, its control and
 * selection rules, and the values a user can pick. Selection lives on each SearchValueModel's
 * isSelected flag. clearSelection resets that flag, getSelectedValues and getSelectedValuesId read
 * it, and getValuesWithChildAttributes picks the values that open further attributes.
 * getControlType and getSelectType turn the raw controlType string and the
 * acceptMultipleValuesUser flag into enums. The object can be passed through a Parcel, which
 * carries neither isAnyOptionsSelected nor isRootAttribute.
 */
package com.lannovel.android.selravo.instaconnect.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannovel.android.selravo.ServicesHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchAttributeModel implements Parcelable {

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
    /**
     * This flag and the five int flags below are stored as numbers. Only acceptMultipleValuesUser
     * is interpreted here, where 1 means multi-select.
     */
    public int isMandatory;
    public int isExpanded;
    public int displayPlatform;
    public int acceptMultipleValuesUser;
    public int acceptMultipleValuesSme;
    public int isSoftFilter;
    /**
     * Every selection method walks attributeValues; values is only parcelled alongside it.
     */
    public ArrayList<SearchValueModel> attributeValues;
    public ArrayList<SearchValueModel> values;
    /**
     * Not written to the parcel, so a parcelled copy comes back false. The same holds for
     * isRootAttribute.
     */
    public boolean isAnyOptionsSelected;

    public boolean isRootAttribute;

    public SearchAttributeModel() {
    }

    /**
     * Sets isSelected to false on every value in attributeValues. attributeValues must not be
     * null, or this throws.
     */
    public void clearSelection() {
        Iterator<SearchValueModel> iterator = attributeValues.iterator();
        while (iterator.hasNext()) {
            iterator.next().isSelected = false;
        }
    }

    /**
     * Returns a new list of the selected values in list order. With nothing selected, the list is
     * empty, not null.
     */
    public ArrayList<SearchValueModel> getSelectedValues() {
        ArrayList<SearchValueModel> selectedValues = new ArrayList<>();
        for (SearchValueModel value : attributeValues) {
            if (value.isSelected) {
                selectedValues.add(value);
            }
        }
        return selectedValues;
    }

    public ArrayList<SearchValueModel> getValuesWithChildAttributes() {
        ArrayList<SearchValueModel> valuesWithChild = new ArrayList<>();
        for (SearchValueModel value : attributeValues) {
            if (value.hasChildAttribute) {
                valuesWithChild.add(value);
            }
        }
        return valuesWithChild;
    }

    /**
     * Boxes each selected valueId. If values with ids 3, 5 and 7 have only 3 and 7 selected, the
     * result is [3, 7].
     */
    public ArrayList<Integer> getSelectedValuesId() {
        ArrayList<Integer> selectedValues = new ArrayList<>();
        for (SearchValueModel value : attributeValues) {
            if (value.isSelected) {
                selectedValues.add(Integer.valueOf(value.valueId));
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
        // Typed lists rely on SearchValueModel's parcel support and are rebuilt with its CREATOR.
        dest.writeTypedList(this.attributeValues);
        dest.writeTypedList(this.values);
    }

    protected SearchAttributeModel(Parcel in) {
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
        this.attributeValues = in.createTypedArrayList(SearchValueModel.CREATOR);
        this.values = in.createTypedArrayList(SearchValueModel.CREATOR);
    }

    public static final Parcelable.Creator<SearchAttributeModel> CREATOR = new Parcelable.Creator<SearchAttributeModel>() {
        @Override
        public SearchAttributeModel createFromParcel(Parcel source) {
            return new SearchAttributeModel(source);
        }

        @Override
        public SearchAttributeModel[] newArray(int size) {
            return new SearchAttributeModel[size];
        }
    };

    public ServicesHelper.AttributeControlType getControlType() {
        // Only "dropdown" gives DROP_DOWN; "select" and any other text give SELECT. controlType
        // must not be null, since equals is called on it.
        if (controlType.equals("select")) {
            return ServicesHelper.AttributeControlType.SELECT;
        } else if (controlType.equals("dropdown")) {
            return ServicesHelper.AttributeControlType.DROP_DOWN;
        } else {
            return ServicesHelper.AttributeControlType.SELECT;
        }
    }

    public ServicesHelper.AttributeSelectType getSelectType() {
        // Any value other than 1, including 0 or 2, gives SINGLE_SELECT.
        if (acceptMultipleValuesUser == 1) {
            return ServicesHelper.AttributeSelectType.MULTI_SELECT;
        } else {
            return ServicesHelper.AttributeSelectType.SINGLE_SELECT;
        }
    }
}

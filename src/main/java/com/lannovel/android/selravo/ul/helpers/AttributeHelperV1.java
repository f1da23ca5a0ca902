/*
 * Builds two encodings of the selected values of page-info attributes. buildAttributeMap produces
 * the same path-keyed map as AttributeHelper, but from AttrList models, and treats every value
 * returned by getSelectedValues as chosen. buildSelectedAttributesString produces a flat
 * "attrId:v1,v2|attrId:v3" string from each value's isSelected flag and ignores child attributes.
 */
package com.lannovel.android.selravo.ul.helpers;

import android.text.TextUtils;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.AttrList;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.AttributeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper for selected attributes.
 */
public class AttributeHelperV1 {

    public final static String logTag = LogUtils.makeTag(AttributeHelper.class.getSimpleName());

    /**
     * Every attribute is processed whatever its own state, so the selection filtering rests
     * entirely on getSelectedValues.
     */
    public static HashMap<String, ArrayList<Integer>> buildAttributeMap(List<AttrList> attrList) {
        final HashMap<String, ArrayList<Integer>> result = new HashMap<>();
        for (AttrList attrib : attrList) {
            {
                ArrayList<AttrList> attribAsList = new ArrayList<>();
                attribAsList.add(attrib);
                collectAttributeMappings(result, "", attribAsList);
            }
        }

        return result;
    }

    private static void collectAttributeMappings(HashMap<String, ArrayList<Integer>> attrMap, String prefix, ArrayList<AttrList> attributes) {
        for (AttrList attributeModel : attributes) {
            // No null check is made, so getSelectedValues must return a list, though that list may
            // be empty.
            List<AttributeValue> valueModels = attributeModel.getSelectedValues();
            final String key;
            if (TextUtils.isEmpty(prefix)) {
                key = String.valueOf(attributeModel.getAttributeId());
            } else {
                key = prefix + "-" + String.valueOf(attributeModel.getAttributeId());
            }
            final ArrayList<Integer> ids = new ArrayList<>();
            for (AttributeValue valueModel : valueModels) {
                ArrayList<AttrList> childAttrList = new ArrayList<>();
                // A value with any child attributes is always descended into, and its own id is
                // not recorded under the current key.
                if (valueModel.getChildAttributes() != null && valueModel.getChildAttributes().size() > 0) {
                    childAttrList.addAll(valueModel.getChildAttributes());
                    String newPrefix = key + "-" + valueModel.getValueId();
                    LogUtils.logVerbose(logTag);
                    collectAttributeMappings(attrMap, newPrefix, childAttrList);
                } else {
                    ids.add(valueModel.getValueId());
                }
            }
            if (ids.size() > 0) {
                attrMap.put(key, ids);
            }
        }
    }

    /**
     * For example, attribute 4 with 10 and 11 selected, attribute 9 with nothing selected and
     * attribute 2 with 5 selected give "4:10,11|2:5". Attributes with a null value list or no
     * selected values are omitted, and nothing selected yields an empty string.
     */
    public static String buildSelectedAttributesString(ArrayList<AttrList> attrList) {
        String selectedAttributes = "";
        for (AttrList attr : attrList) {
            if (attr.getAttributeValues() != null) {
                String attributeId = attr.getAttributeId() + ":";
                String attrValues = joinSelectedValueIds(attr.getAttributeValues());
                if (!attrValues.isEmpty()) {
                    selectedAttributes = selectedAttributes + attributeId + attrValues + "|";
                }
            }
        }
        // This removes the separator left after the last appended attribute.
        if (selectedAttributes.endsWith("|")) {
            selectedAttributes = selectedAttributes.substring(0, selectedAttributes.length() - 1);
        }
        LogUtils.logDebug(logTag);
        return selectedAttributes;
    }

    private static String joinSelectedValueIds(List<AttributeValue> items) {
        LogUtils.logDebug(logTag);
        if (items == null) {
            return "";
        }
        StringBuilder output = new StringBuilder();
        final int count = items.size();
        // A comma is added after each selected item unless it sits at the last index. An
        // unselected last item can therefore leave a trailing comma, which is cut below: [1
        // selected, 2 selected, 3 not] gives "1,2," and then "1,2".
        for (int i = 0; i < count; i++) {
            AttributeValue item = items.get(i);
            if (item.isSelected()) {
                output.append(item.getValueId());
                if (i < count - 1) {
                    output.append(",");
                }
            }
        }
        String result = output.toString();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}

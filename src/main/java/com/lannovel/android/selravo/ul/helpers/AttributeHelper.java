/*
 * Flattens a tree of filter selections into a map from a hyphen-joined path key to the ids of the
 * selected leaf values. buildMapping starts collectMappings once for each selected top-level
 * attribute. collectMappings walks each attribute's selected values and either descends into a
 * value's child attributes or records the value's id under the current key. The map is shared and
 * filled in place across the whole recursion.
 */
package com.lannovel.android.selravo.ul.helpers;

import android.text.TextUtils;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttributeHelper {

    public final static String logTag = LogUtils.makeTag(AttributeHelper.class.getSimpleName());

    private static void collectMappings(HashMap<String, ArrayList<Integer>> attrMap, String prefix, ArrayList<LeftPaneItem> attributes) {
        SelectionItem valueModel;
        for (LeftPaneItem attributeModel : attributes) {
            List valueModels = attributeModel.getRightPaneItems();
            String key;
            if (TextUtils.isEmpty(prefix)) {
                // Keys grow as attributeId, then prefix-valueId-childAttributeId. For example,
                // attribute 5 with selected value 12, whose child attribute 8 has selected values
                // 30 and 31, gives "5-12-8" mapped to [30, 31].
                key = String.valueOf(attributeModel.getId());
            } else {
                key = prefix + "-" + String.valueOf(attributeModel.getId());
            }
            final ArrayList<Integer> ids = new ArrayList<>();
            for (SelectionItem valueModels1 : (List<SelectionItem>) valueModels) {
                valueModel = valueModels1;
                if (valueModel.isSelected()) {
                    LogUtils.logDebug(logTag);
                    ArrayList<LeftPaneItem> childAttrList = new ArrayList<>();
                    // The walk descends only when the first child attribute is marked selected,
                    // and only that first child is checked. Otherwise the value is recorded as a
                    // leaf even if it has children.
                    if (valueModel.getChildAttributeList() != null && valueModel.getChildAttributeList().size() > 0 && ((LeftPaneItem) valueModel.getChildAttributeList().get(0)).isSelected()) {
                        LogUtils.logDebug(logTag);
                        childAttrList.addAll(valueModel.getChildAttributeList());
                        String newPrefix = key + "-" + valueModel.getId();
                        LogUtils.logVerbose(logTag);
                        collectMappings(attrMap, newPrefix, childAttrList);
                    } else {
                        LogUtils.logDebug(logTag);
                        ids.add(valueModel.getId());
                    }
                }
            }
            // A key whose values all led into children gets no entry, and a later occurrence of
            // the same key replaces the earlier list.
            if (ids.size() > 0) {
                attrMap.put(key, ids);
            }
        }
    }

    public static Map<String, ArrayList<Integer>> buildMapping(List<? extends LeftPaneItem> attrList) {
        final HashMap<String, ArrayList<Integer>> result = new HashMap<>();
        for (LeftPaneItem attrib : attrList) {
            // Items flagged as children are skipped here because they are reached through their
            // parent value's child list.
            if (attrib.isSelected() && !attrib.isChild()) {
                ArrayList<LeftPaneItem> attribError = new ArrayList<>();
                attribError.add(attrib);
                collectMappings(result, "", attribError);
            }
        }
        return result;
    }
}

/*
 * Holds one process-wide filter state that the filter screens share: the left and right pane
 * lists, the selected pane positions, the page data and the category and service ids. getInstance
 * creates the object on its first call and returns that same object afterwards, so every caller
 * reads and writes the same fields. The page-data getters return null when pageData or the nested
 * detail they need is missing. clearChildAttributesOf prunes dependent left-pane entries when an
 * option changes, and reset clears only the navigation state.
 */
package com.lannovel.android.selravo.ul.session;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.model.components.SubCatModel;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.Data;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherFlags;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.SeoTags;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterSession {

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
     * get an instance.
     */
    private static FilterSession instance;

    public List<SelectionItem> rightPaneItems;

    public List<LeftPaneItem> leftPaneItems;

    public Data pageData;

    /**
     * -1 is both the initial value and the value reset() restores.
     */
    public int leftPaneIndex = -1;

    public int rightPaneIndex = -1;

    public List<SelectionItem> selectionItems;

    public List<com.lannovel.android.selravo.ul.models.remote.tsplist.Data> tspListItems;

    public com.lannovel.android.selravo.ul.models.remote.tspform.Data tspFormData;

    public HashMap<Long, List<SubCatModel>> subCategoriesByParent = new HashMap<>();

    /**
     * 0 is both the initial value and the value reset() restores.
     */
    public long categoryId=0;

    public long tspServiceTypeId;

    /**
     * Packers-and-movers: the city picked as origin or destination (-1 = none), and the full
     * origin and destination lists that the panes are filtered from.
     */
    public int originCityId = -1;

    public int destinationCityId = -1;

    public List<SelectionItem> originCities;

    public List<SelectionItem> destinationCities;

    public List<Object> appliedFilters;

    private static final String TAG = LogUtils.makeTag(FilterSession.class.getSimpleName());

    public static FilterSession getInstance() {
        if (instance == null) {
            instance = new FilterSession();
        }
        return instance;
    }

    private FilterSession() {
    }

    public final OtherFlags getOtherFlags() {
        return pageData != null && pageData.getPageTextDetails() != null
                ? pageData.getPageTextDetails().getOtherFlags() : null;
    }

    public final SeoTags getSeoTags() {
        return pageData != null && pageData.getPageTextDetails() != null
                ? pageData.getPageTextDetails().getSeoTags() : null;
    }

    /**
     * True only when askLocality is exactly "1"; missing page data or missing flags give false
     * instead of throwing.
     */
    public final boolean isAskLocality() {
        return getOtherFlags() != null ? "1".equals(getOtherFlags().getAskLocality()) : false;
    }

    public final List<OtherService> getOtherServices() {
        return pageData != null && pageData.getOtherServices() != null
                ? pageData.getOtherServices() : null;
    }

    public final MetaData getMetaData() {
        return pageData != null && pageData.getMetaData() != null
                ? pageData.getMetaData() : null;
    }

    /**
     * Clears the selections of each given entry and removes it from the session's leftPaneItems;
     * does nothing when leftPaneItems is null, and the argument list itself must not be null.
     */
    public final void removeChildAttributes(List<LeftPaneItem> leftPaneItemList) {
        if (leftPaneItems != null) {
            for (LeftPaneItem leftPaneItem : leftPaneItemList) {
                new StringBuilder("removeChildAttributesFromLeftPane isChild - ").append(leftPaneItem.isChild())
                        .append(" title - ").append(leftPaneItem.getTitle());
                LogUtils.logDebug(TAG);
                FilterHelper.clearSelections(leftPaneItem);
                leftPaneItems.remove(leftPaneItem);
            }
        }
    }

    /**
     * Finds the single-select left-pane entry whose options include this exact object (compared by
     * identity), then removes the child panes that belong to its other options. Example: a
     * single-select pane with options A (child pane X) and B (child pane Y); selecting B removes X
     * and clears it, and Y stays.
     */
    public final void clearChildAttributesOf(SelectionItem selectedRightPaneItem) {
        LogUtils.logDebug(TAG);
        List<SelectionItem> rightPaneList = null;
        if (leftPaneItems != null && !leftPaneItems.isEmpty()) {
            for (LeftPaneItem leftPaneItem : leftPaneItems) {
                if (leftPaneItem.getRightPaneItems() != null && !leftPaneItem.getRightPaneItems().isEmpty()) {
                    for (SelectionItem childItem : leftPaneItem.getRightPaneItems()) {
                        // Multi-select panes never match, so children of their other options stay.
                        // The break ends only the inner loop, so if several panes hold the item,
                        // the last one scanned wins.
                        if (childItem == selectedRightPaneItem && !leftPaneItem.isMultiSelect()) {
                            rightPaneList = (List<SelectionItem>) leftPaneItem.getRightPaneItems();
                            break;
                        }
                    }
                }
            }
        }
        if (rightPaneList != null) {
            LogUtils.logDebug(TAG);
            final List<LeftPaneItem> leftPaneItemList = new ArrayList<>();
            if (rightPaneList != null) {
                for (SelectionItem rightPaneItem : rightPaneList) {
                    if (selectedRightPaneItem != rightPaneItem && rightPaneItem.getChildAttributeList() != null && !rightPaneItem.getChildAttributeList().isEmpty()) {
                        // Only the first child attribute of each sibling option is examined, and
                        // it is removed only when it is flagged as a child pane.
                        LeftPaneItem leftPaneItem = (LeftPaneItem) rightPaneItem.getChildAttributeList().get(0);
                        if (leftPaneItem.isChild()) {
                            leftPaneItemList.add((LeftPaneItem) rightPaneItem.getChildAttributeList().get(0));
                        }
                    }
                }
            }
            removeChildAttributes(leftPaneItemList);
        }
    }

    public final void setAppliedFilters(List<Object> filters) {
        appliedFilters = filters;
    }

    /**
     * Leaves pageData, both pane lists, the subcategory map, the city fields and appliedFilters
     * untouched; the TSP list is emptied in place rather than set to null.
     */
    public final void reset() {
        leftPaneIndex = -1;
        rightPaneIndex = -1;
        if(tspListItems!=null) {
            tspListItems.clear();
        }
        categoryId=0;
    }
}

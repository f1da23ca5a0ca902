/*
 * Keeps the filter screen's two-pane model in the FilterSession singleton: a list of left-pane
 * items, each holding right-pane selection items. initFilterItems rebuilds that list from page
 * data, updateLocalityItem then swaps in the locality item, and the remaining methods read or
 * change selections in place. For the PnM sub-category, loadPnMInfo saves the full origin and
 * destination city lists in the session. handlePnMCitySelection records the chosen city ids, and
 * restoreRightPaneItems uses those ids to hide a city picked on one side from the other side's
 * list. Every method is static, and all of them share the session state without any locking.
 */
package com.lannovel.android.selravo.ul.helpers;

import android.text.TextUtils;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.ul.models.local.pageinfo.LocalityLeftModel;
import com.lannovel.android.selravo.ul.models.local.pageinfo.ServiceTimeLeftModel;
import com.lannovel.android.selravo.ul.models.local.pageinfo.ServiceTypeLeftModel;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.Data;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.SeoTags;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.request.PageInfoV3Request;
import com.lannovel.android.selravo.ul.models.remote.tspform.QuestionAnswerDetail;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;
import com.lannovel.android.selravo.ul.utils.ModelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Manages the filter state
 */

public class FilterHelper {

    /**
     * Tag passed to every LogUtils.logDebug call here; those calls pass no message, so they only
     * mark that a branch was reached.
     */
    private static final String logTag = LogUtils.makeTag(FilterHelper.class.getSimpleName());

    /**
     * Set default data into filters
     *
     * @param data default filters
     */
    public static void initFilterItems(Data data) {
        // Each call starts from a new list, which drops any locality item added earlier, so
        // updateLocalityItem has to run again after this. Items are appended in a fixed order: the
        // service-type item first, then the attributes, then the need-time item.
        FilterSession.getInstance().leftPaneItems = new ArrayList<>();

        //set add service type data
        boolean askServiceType = FilterSession.getInstance().getOtherFlags() != null && "1".equals(FilterSession.getInstance().getOtherFlags().getAskServiceTypes());
        if (askServiceType && data.getOtherServices() != null && !data.getOtherServices().isEmpty()) {
            // The item is built by ModelHelper.b from the other-services list and is added only
            // when the flag is set and that list has entries.
            FilterSession.getInstance().leftPaneItems.add(ModelHelper.b(data.getOtherServices()));
        }

        // set service attribute list
        if (data.getAttrList() != null && !data.getAttrList().isEmpty()) {
            // Attribute items from the page data are added as they are, between the service-type
            // item and the need-time item.
            FilterSession.getInstance().leftPaneItems.addAll(data.getAttrList());
        }

        // set service need time
        boolean askNeedTime = FilterSession.getInstance().getOtherFlags() != null && "1".equals(FilterSession.getInstance().getOtherFlags().getAskServiceNeedTime());
        if (askNeedTime && data.getServiceNeedTimes() != null && !data.getServiceNeedTimes().isEmpty()) {
            // Uses the same "1" flag check as the service type, read from the need-time flag.
            FilterSession.getInstance().leftPaneItems.add(ModelHelper.a(data.getServiceNeedTimes()));
        }
    }

    /**
     * Set default localities list into filters
     *
     * @param localities default localities list
     */
    public static void updateLocalityItem(List<LocalityItem> localities) {

        // Creates the list when initFilterItems has not run yet, so the findItemByType loop below
        // always has a list to iterate.
        if (FilterSession.getInstance().leftPaneItems == null) {
            FilterSession.getInstance().leftPaneItems = new ArrayList<>();
        }

        // A null argument leaves the current locality item untouched. An empty list removes it and
        // adds nothing back.
        if (localities != null) {
            // 3 = locality item type
            LeftPaneItem localitiesItem = findItemByType(3);
            if (localitiesItem != null) {
                LogUtils.logDebug(logTag);
                // Only the first LocalityLeftModel is found and removed. The new item is appended
                // at the end, so its position can change from one call to the next.
                FilterSession.getInstance().leftPaneItems.remove(localitiesItem);
            }

            if (!localities.isEmpty()) {
                FilterSession.getInstance().leftPaneItems.add(ModelHelper.c(localities));
            }
        }
    }

    /**
     * Finds the left pane item of the given type (1 = service type, 2 = service need time, 3 = locality)
     */
    private static LeftPaneItem findItemByType(int type) {
        // Matches on the runtime class rather than an id, so the first instance of the wanted
        // class wins. Any type other than 1, 2 or 3 gives null.
        for (LeftPaneItem item: FilterSession.getInstance().leftPaneItems) {
            if (type == 3) {
                if (item instanceof LocalityLeftModel) {
                    return item;
                }
            } else if (type == 1) {
                if (item instanceof ServiceTypeLeftModel) {
                    return item;
                }
            } else if (type == 2) {
                if (item instanceof ServiceTimeLeftModel) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Marks service type selected on load from ecdetail
     *
     * @param pageData page data
     */
    public static void selectServiceType(Data pageData) {
        if (pageData != null && pageData.getOtherServices() != null && pageData.getMetaData() != null) {

            // The catId of every matching service is compared with this long value.
            long defaultFilterText = pageData.getMetaData().getServiceTypeId();

            for (OtherService otherService: pageData.getOtherServices()) {
                if (defaultFilterText == otherService.getCatId()) {
                    // Only sets selected to true and never clears it, so a service selected
                    // earlier stays selected.
                    otherService.setSelected(true);
                }
            }
        }
    }

    /**
     * Returns true only when a service whose catId equals the metadata's service type id is still
     * selected. It reads the page data and the metadata from the session rather than from an
     * argument.
     */
    public static boolean isServiceTypeSelected() {
        Data pageData = FilterSession.getInstance().pageData;
        MetaData metaData = FilterSession.getInstance().getMetaData();

        if (pageData != null && pageData.getOtherServices() != null && metaData != null) {

            long defaultFilterText = metaData.getServiceTypeId();

            for (OtherService otherService: pageData.getOtherServices()) {
                if (otherService.isSelected() && defaultFilterText == otherService.getCatId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first selected right-pane item, or null when the pane is null, has no right
     * items, or has nothing selected.
     */
    private static SelectionItem findSelectedItem(LeftPaneItem leftPaneItem) {
        SelectionItem result = null;
        if (leftPaneItem != null && leftPaneItem.getRightPaneItems() != null) {
            for (SelectionItem item : leftPaneItem.getRightPaneItems()) {
                if (item.isSelected()) return item;
            }
        }

        return result;
    }

    /**
     * Maps types 1, 2 and 3 to the service-type, need-time and locality panes. Any other number
     * returns null.
     */
    public static SelectionItem getSelectedItem(int itemType) {
        SelectionItem result;

        if (itemType == 1) {
            result = findSelectedItem(findItemByType(1));
        } else if (itemType == 2) {
            result = findSelectedItem(findItemByType(2));
        } else if (itemType == 3) {
            result = findSelectedItem(findItemByType(3));
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Finds the parent by reference equality (==) and then reports its index through indexOf.
     * Example: if the item is held by the pane at index 2, the result is 2. An item held by no
     * pane gives -1.
     */
    public static int indexOfParentItem (List<? extends LeftPaneItem> leftPaneItems, SelectionItem item) {
        int index = -1;
        if (leftPaneItems != null) {
            for (LeftPaneItem leftPaneItem : leftPaneItems) {
                if (leftPaneItem.getRightPaneItems() != null) {
                    for (SelectionItem rightItem : leftPaneItem.getRightPaneItems()) {
                        if (rightItem == item) {
                            index = leftPaneItems.indexOf(leftPaneItem);
                            return index;
                        }
                    }
                }
            }
        }

        return index;
    }

    public static void clearSelections (LeftPaneItem leftPaneItem) {
        // When there are no right items, it returns before setAsChild(false), so that flag keeps
        // its old value.
        if (leftPaneItem.getRightPaneItems() == null) return;

        for (SelectionItem rightItem : leftPaneItem.getRightPaneItems()){
            rightItem.setSelected(false);
        }
        leftPaneItem.setAsChild(false);
    }

    /**
     * Compares list references, not contents. A copy with the same items therefore returns false.
     */
    public static boolean isListInSession(FilterSession session, List<SelectionItem> items) {
        if (session.leftPaneItems == null || items == null) return false;
        for (LeftPaneItem leftpaneItem : session.leftPaneItems) {
            if (leftpaneItem.getRightPaneItems() == items) return true;
        }
        return false;
    }

    /**
     * To check id parent item (service type attr, service need time, sub attr) has selected items
     *
     * @param leftItemPosition parent item position on the left
     * @return true/false
     */
    public static boolean hasSelectedChildren(int leftItemPosition) {

        // The position must be inside leftPaneItems; no bounds check is made before get.
        LeftPaneItem item = FilterSession.getInstance().leftPaneItems.get(leftItemPosition);

        boolean isSelected = false;

        if (item.getRightPaneItems() != null) {
            for (SelectionItem rightPaneItem: item.getRightPaneItems()) {
                // A child counts only when it is selected and also has a child attribute list; a
                // selected leaf item does not count.
                if (rightPaneItem.isSelected() && rightPaneItem.getChildAttributeList() != null) {
                    isSelected = true;
                    break;
                }
            }
        }

        return isSelected;
    }

    public static boolean isItemSelected(int position) {
        // Any position at or beyond the list size, or a missing list, counts as not selected.
        if (FilterSession.getInstance().leftPaneItems == null || FilterSession.getInstance().leftPaneItems.size() <= position) {
            return false;
        }

        return FilterSession.getInstance().leftPaneItems.get(position).isSelected();
    }

    public static void sortSelectionItems(List<? extends SelectionItem> list) {
        LogUtils.logDebug(logTag);
        // Sorts the given list in place, so the caller's list object is changed.
        Collections.sort(list, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                SelectionItem p1 = (SelectionItem) o1;
                SelectionItem p2 = (SelectionItem) o2;

                if (!p1.isSelected() && !p2.isSelected()) {
                    // Two unselected items are ordered by title. Titles must be non-null here, or
                    // compareTo throws.
                    return p1.getTitle().compareTo(p2.getTitle());
                } else {
                    // selected items first
                    return (p2.isSelected() ? 1 : 0) - (p1.isSelected() ? 1 : 0);
                }
            }
        });

    }

    public static void sortFirstPaneItems() {

        // Sorts only the pane at index 0, which is the service-type item whenever initFilterItems
        // added one.
        LeftPaneItem firstItem = getItemAt(0);

        if (firstItem != null && firstItem.getRightPaneItems() != null) {
            sortSelectionItems(firstItem.getRightPaneItems());
        }
    }

    public static boolean isPnMSubCategory(FilterSession session) {
        boolean isPnM = false;
        if (session.getMetaData() != null) {
            // Checks the metadata's sub-category id against the fixed value 10007; missing
            // metadata means false.
            isPnM = 10007L == session.getMetaData().getSubCatId();
        }
        return isPnM;
    }

    public static void loadPnMInfo(FilterSession session) {
        LogUtils.logDebug(logTag);
        if (session.leftPaneItems != null) {
            for (LeftPaneItem leftPaneItem : session.leftPaneItems) {
                if (leftPaneItem.getRightPaneItems() != null) {
                    LogUtils.logDebug(logTag);
                    // 49 = origin, 50 = destination
                    if (leftPaneItem.getId() == 49) {
                        // Copies the lists into new ArrayLists. These session copies are the full
                        // lists that restoreRightPaneItems filters or restores from, so they must
                        // be taken while the panes still hold every city.
                        session.originCities = new ArrayList<>(leftPaneItem.getRightPaneItems());
                        LogUtils.logDebug(logTag);
                    } else if (leftPaneItem.getId() == 50) {
                        session.destinationCities = new ArrayList<>(leftPaneItem.getRightPaneItems());
                        LogUtils.logDebug(logTag);
                    }
                }
            }
        }

        // Runs after the copies are made, so a pane that is removed still leaves its list saved in
        // the session.
        removeEmptyLocalities(session);
    }

    private static void removeEmptyLocalities(FilterSession session) {
        LogUtils.logDebug(logTag);
        int originRemovalIndex = -1, destRemovalIndex = -1;
        String text;

        if (session.leftPaneItems != null) {
            for (LeftPaneItem leftPaneItem : session.leftPaneItems) {
                if (leftPaneItem.getRightPaneItems() != null) {
                    if (leftPaneItem.getId() == 49 && leftPaneItem.getRightPaneItems().size() == 1) {
                        text = leftPaneItem.getRightPaneItems().get(0).getTitle();
                        // A pane is removed only when its one right item has the title
                        // "<Localities>". A pane with more items, or with a different title,
                        // stays.
                        if (!TextUtils.isEmpty(text) && text.equals("<Localities>")) {
                            originRemovalIndex = session.leftPaneItems.indexOf(leftPaneItem);
                            LogUtils.logDebug(logTag);
                        }
                    } else if (leftPaneItem.getId() == 50 && leftPaneItem.getRightPaneItems().size() == 1) {
                        text = leftPaneItem.getRightPaneItems().get(0).getTitle();
                        if (!TextUtils.isEmpty(text) && text.equals("<Localities>")) {
                            destRemovalIndex = session.leftPaneItems.indexOf(leftPaneItem);
                            LogUtils.logDebug(logTag);
                        }
                    }
                }
            }
        }

        if (originRemovalIndex != -1) {
            session.leftPaneItems.remove(originRemovalIndex);
            // Removing the origin first shifts every later item down by one. Example: origin at
            // index 2 and destination at 4 means that after removing 2 the destination is at 3, so
            // the index is reduced before the second remove.
            if (destRemovalIndex > originRemovalIndex) destRemovalIndex--;
        }
        if (destRemovalIndex != -1) session.leftPaneItems.remove(destRemovalIndex);

    }

    /**
     * Works on a copy, so session.originCities and session.destinationCities are not changed. Any
     * type other than 49 reads the destination list.
     */
    private static List<SelectionItem> filterCityList(FilterSession session, int filterCity, int type) {
        LogUtils.logDebug(logTag);
        List<SelectionItem> selectionItemList;
        if (type == 49) {
            selectionItemList = session.originCities;
        } else {
            selectionItemList = session.destinationCities;
        }

        if (selectionItemList != null) {
            List<SelectionItem> tempList = new ArrayList<>(selectionItemList);
            // Walks from the end and removes only the first match it meets, which is the last
            // entry with that id. Example: ids [3, 7, 9] filtered by 7 give [3, 9].
            for (int i = tempList.size() - 1 ; i >= 0; i--) {
                if (tempList.get(i).getId() == filterCity) {
                    LogUtils.logDebug(logTag);
                    tempList.remove(tempList.get(i));
                    break;
                }
            }
            return tempList;
        }

        // A missing source list returns the shared immutable empty list, so callers must not add
        // to the result.
        return Collections.emptyList();
    }

    /**
     * Like indexOfParentItem but returns the parent's id, again matched by reference, with -1 when
     * no pane holds the item.
     */
    private static int getParentItemId (List<LeftPaneItem> leftPaneItems, SelectionItem item) {
        if (leftPaneItems != null) {
            for (LeftPaneItem leftPaneItem : leftPaneItems) {
                if (leftPaneItem.getRightPaneItems() != null) {
                    for (SelectionItem rightItem : leftPaneItem.getRightPaneItems()) {
                        if (rightItem == item) {
                            return leftPaneItem.getId();
                        }
                    }
                }
            }
        }

        return -1;
    }

    public static String getParentName(LeftPaneItem item) {
        // Returns an empty string when no right item owns the given child item.
        String name = "";
        FilterSession session = FilterSession.getInstance();
        if (session.leftPaneItems != null) {
            boolean isPnM = isPnMSubCategory(session);
            for (LeftPaneItem leftPaneItem: session.leftPaneItems) {
                if (leftPaneItem.getRightPaneItems() != null) {
                    for (SelectionItem rightItem : leftPaneItem.getRightPaneItems()) {
                        // below condition is to avoid unnecessary  looping when selected items filtered (PnM already) on right side for the left side
                        if (isPnM && (leftPaneItem.getId() == 49 || leftPaneItem.getId() == 50)) {
                            LogUtils.logDebug(logTag);
                            // This break leaves the inner loop, so in PnM mode every right item of
                            // the origin and destination panes is skipped.
                            break;
                        }
                        if (rightItem.getChildAttributeList() != null) {
                            for (LeftPaneItem innerItem : rightItem.getChildAttributeList()) {
                                // Matches the child by reference and returns the title of the
                                // right item that owns it.
                                if (item == innerItem) {
                                    name = rightItem.getTitle();
                                    return name;
                                }
                            }
                        }
                    }
                }
            }
        }
        return name;
    }

    public static void restoreRightPaneItems(LeftPaneItem leftPaneItem) {
        FilterSession session = FilterSession.getInstance();
        // The origin pane is filtered by session.destinationCityId, which is set from a destination selection, and
        // the destination pane by session.originCityId, set from an origin selection. A city picked on one
        // side is therefore hidden on the other: destination id 7 selected gives session.destinationCityId = 7,
        // and the origin list leaves out id 7.
        if (leftPaneItem.getId() == 49) {
            if (session.destinationCityId != -1) {
                leftPaneItem.setRightPaneItems(filterCityList(session, session.destinationCityId, 49));
            } else {
                // With no opposite-side selection, the pane is given the session list object
                // itself, not a copy.
                leftPaneItem.setRightPaneItems(session.originCities);
            }
        } else if (leftPaneItem.getId() == 50) {
            if (session.originCityId != -1) {
                leftPaneItem.setRightPaneItems(filterCityList(session, session.originCityId, 50));
            } else {
                leftPaneItem.setRightPaneItems(session.destinationCities);
            }
        }
    }

    /**
     * It reads isSelected, so it must run after the item's selection has been toggled. The ids it
     * stores are the ones restoreRightPaneItems uses to filter the opposite pane.
     */
    public static void handlePnMCitySelection(SelectionItem selectionItem) {
        FilterSession session = FilterSession.getInstance();
        if (isPnMSubCategory(session)) {
            LogUtils.logDebug(logTag);
            // A parent that is neither origin nor destination, or an item found in no pane (-1),
            // changes nothing.
            int parentId = getParentItemId(session.leftPaneItems, selectionItem);
            if (parentId == 49) {
                LogUtils.logDebug(logTag);
                if (selectionItem.isSelected()) {
                    session.originCityId = selectionItem.getId();
                } else {
                    // Deselecting resets the id to -1, which makes restoreRightPaneItems show the
                    // full destination list again.
                    session.originCityId = -1;
                }
            } else if (parentId == 50) {
                LogUtils.logDebug(logTag);
                if (selectionItem.isSelected()) {
                    session.destinationCityId = selectionItem.getId();
                } else {
                    session.destinationCityId = -1;
                }
            }
        }
    }

    /**
     * Always returns a new list, never null, keeping every item except ServiceTypeLeftModel
     * instances in their original order.
     */
    public static List<? extends LeftPaneItem> getNonServiceTypeItems() {
        List<LeftPaneItem> filteredList = new ArrayList<>();

        if (FilterSession.getInstance().leftPaneItems == null) return filteredList;

        for (LeftPaneItem item: FilterSession.getInstance().leftPaneItems) {
            if (!(item instanceof ServiceTypeLeftModel)) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    /**
     * Sets only the page type "EC"; any other fields are left for the caller to fill in.
     */
    public static PageInfoV3Request createPageInfoRequest() {
        PageInfoV3Request request = new PageInfoV3Request();
        request.setPageType("EC");
        return request;
    }

    /**
     * Returns null for a negative position, a missing list, or a position at or past the end, so
     * callers can check for null instead of catching an exception.
     */
    public static LeftPaneItem getItemAt(int position) {

        if (position < 0) {
            return null;
        }
        if (FilterSession.getInstance().leftPaneItems == null || FilterSession.getInstance().leftPaneItems.size() <= position) {
            return null;
        }

        return FilterSession.getInstance().leftPaneItems.get(position);
    }

    public static String getTopProvidersTitle() {
        SeoTags seoTags = FilterSession.getInstance().getSeoTags();

        MetaData metaData = FilterSession.getInstance().getMetaData();

        // The geo name is used only when both the SEO tags and the metadata exist; otherwise the
        // generic wording is returned.
        if (seoTags == null || metaData == null) {
            return "Top service providers in your city";
        }

        return "Top service providers in " + metaData.getGeoName();
    }

    /**
     * Returns the question-answer detail at the given position
     * @param i item pos for list
     * @return QuestionAnswerDetail
     */
    public static QuestionAnswerDetail getQuestionAnswerDetail(int i) {

        // Returns null when there is no form data, no detail list, or the index is at or past its
        // size.
        if (FilterSession.getInstance().tspFormData == null || FilterSession.getInstance().tspFormData.getQuestionAnswerDetails() == null) {
            return null;
        }
        if (FilterSession.getInstance().tspFormData.getQuestionAnswerDetails().size() <= i) {
            return null;
        }

        return FilterSession.getInstance().tspFormData.getQuestionAnswerDetails().get(i);
    }
}

/*
 * Supplies the left-pane filter entry for a locality question. It carries the question title and a
 * list of LocalityItem options that serve as its right-pane items. Its selected state is derived
 * from those items rather than stored. Its id is fixed at 0, its click, multi-select and child
 * flags are constant false, and their setters do nothing.
 */
package com.lannovel.android.selravo.ul.models.local.pageinfo;

import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;

public class LocalityLeftModel implements LeftPaneItem {

    private String questionTitle;
    private List<LocalityItem> localityItemList;
    public LocalityLeftModel(String questionTitle) {
        this.questionTitle = questionTitle;

    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return questionTitle;
    }

    @Override
    public boolean isSelected() {
        return isAnyItemSelected();
    }

    /**
     * The argument is ignored, because isSelected reads selection back from the right-pane items.
     */
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isClicked() {
        return false;
    }

    @Override
    public void setClicked(boolean clicked) {

    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean isChild() {
        return false;
    }

    @Override
    public void setAsChild(boolean isChild) {

    }

    @Override
    public List<? extends SelectionItem> getRightPaneItems() {
        return localityItemList;
    }

    /**
     * The list must really be an ArrayList, or this cast throws ClassCastException. It is stored
     * by reference, so later changes to its items' selection show up in isSelected.
     */
    @Override
    public void setRightPaneItems(List<? extends SelectionItem> items) {
        this.localityItemList = (ArrayList<LocalityItem>) items;
    }


    /**
     * Returns true at the first selected item; a null or empty list gives false. For example,
     * items [unselected, selected] return true on the second pass.
     */
    private boolean isAnyItemSelected() {
        if (localityItemList != null) {
            for (SelectionItem item : localityItemList) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

}

/*
 * A plain left-pane entry that holds a title, a clicked flag and a list of right-pane items. Its
 * selected state is not stored but worked out from those items each time it is asked.
 */
package com.lannovel.android.selravo.ul.ui.components.contract.filter;

import java.util.List;

public class LeftPaneItemModel implements LeftPaneItem {
    public String title;
    private boolean clicked;
    private List<? extends SelectionItem> rightPaneItems;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isClicked() {
        return clicked;
    }

    @Override
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public List<? extends SelectionItem> getRightPaneItems() {
        return rightPaneItems;
    }

    @Override
    public void setRightPaneItems(List<? extends SelectionItem> rightPaneItems) {
        this.rightPaneItems = rightPaneItems;
    }

    /**
     * Scans the right-pane items and stops at the first selected one. A null or empty list gives
     * false. For example, items [false, true, false] return true after checking the second item.
     */
    @Override
    public boolean isSelected(){
        boolean isAnySelected = false;
        if(rightPaneItems != null){
            for(SelectionItem selectionItem: rightPaneItems){
                if(selectionItem.isSelected()){
                    isAnySelected = true;
                    break;
                }
            }
        }
        return isAnySelected;
    }

    /**
     * This is fixed to false, and setAsChild below ignores its argument, so this model never
     * reports being a child or multi-select. getId likewise gives 0 for every instance.
     */
    @Override
    public boolean isChild() {
        return false;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public void setAsChild(boolean child) {

    }

    @Override
    public int getId() {
        return 0;
    }
}

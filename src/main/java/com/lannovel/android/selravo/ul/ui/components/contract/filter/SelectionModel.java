/*
 * A selectable right-pane option with a stored selected flag, a title and a public list of nested
 * left-pane entries. LeftPaneItemModel.isSelected reads its flag to decide whether the pane has
 * any selection.
 */
package com.lannovel.android.selravo.ul.ui.components.contract.filter;

import java.util.List;

public class SelectionModel implements SelectionItem {
    private boolean selected;
    public String title;
    public List<LeftPaneItem> childAttributeList;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public List<LeftPaneItem> getChildAttributeList() {
        return childAttributeList;
    }

    /**
     * Every instance reports id 0, so ids cannot tell these models apart.
     */
    @Override
    public int getId() {
        return 0;
    }
}

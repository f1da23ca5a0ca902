/*
 * Contract for one left-pane filter entry, which owns a list of selectable right-pane items and
 * tracks its clicked, child and multi-select state along with a title and id.
 */
package com.lannovel.android.selravo.ul.ui.components.contract.filter;

import java.util.List;

public interface LeftPaneItem {
    List<? extends SelectionItem> getRightPaneItems();
    String getTitle();

    boolean isClicked();
    boolean isSelected();
    void setClicked(boolean clicked);
    boolean isMultiSelect();

    void setRightPaneItems(List<? extends SelectionItem> rightPaneItems);

    boolean isChild();
    void setAsChild(boolean child);

    int getId();
}

/*
 * ModelHelper.getDisplayValue lists the titles of options whose isSelected is true, in list order,
 * joined by commas.
 */
package com.lannovel.android.selravo.ul.ui.components.contract.filter;

import java.util.List;

/**
 * A right-pane option of a filter entry. Choosing it may open child attributes, which become
 * further left-pane entries.
 */
public interface SelectionItem {
    String getTitle();

    boolean isSelected();
    void setSelected(boolean selected);

    List<? extends LeftPaneItem> getChildAttributeList();

    int getId();
}

/*
 * Need-time option shown in a selection list: a display title, the value to send, and a selected
 * flag that the SelectionItem contract both reads and writes.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

/**
 * An option for when the service is needed. value is what the need request sends as its time.
 */
public class ServiceNeedTime implements SelectionItem {
    private String title;
    private String value;
    private boolean selected;

    public String getValue() {
        return value;
    }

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
    public List<? extends LeftPaneItem> getChildAttributeList() {
        // Returns null rather than an empty list, so callers must treat null as no children.
        return null;
    }

    /**
     * Always 0: a need time is told apart by its value.
     */
    @Override
    public int getId() {
        return 0;
    }
}

/*
 * A service type option for the selection panes. Its title and selection come from its fields, it
 * never has child attributes, and its long catId is narrowed to serve as the int id.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

/**
 * Another service type of the same sub-category, offered as a service type option. urlKeyword
 * names its landing page.
 */
public class OtherService implements SelectionItem {
    private long catId;
    private String title;
    private String urlKeyword;
    private boolean selected;

    public long getCatId() {
        return catId;
    }

    public String getUrlKeyword() {
        return urlKeyword;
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
        // Always null, so no nested attributes open below this option.
        return null;
    }

    @Override
    public int getId() {
        // Keeps only the low 32 bits, so a catId of 2147483648 would become -2147483648.
        return (int) catId;
    }
}

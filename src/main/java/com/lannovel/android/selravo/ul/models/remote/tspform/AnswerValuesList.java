/*
 * Form option exposed through the selection list contract, whose value id also serves as its list
 * id.
 */
package com.lannovel.android.selravo.ul.models.remote.tspform;

import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

/**
 * One option of a form question.
 */
public class AnswerValuesList implements SelectionItem {
    private long valueId;
    private String title;
    private boolean selected;

    public long getValueId() {
        return valueId;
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
        // Returns null, so an option reports no child attributes.
        return null;
    }

    @Override
    public int getId() {
        // The long valueId is cast to int, so an id above Integer.MAX_VALUE wraps; for example
        // 2147483648 becomes -2147483648.
        return (int) valueId;
    }
}

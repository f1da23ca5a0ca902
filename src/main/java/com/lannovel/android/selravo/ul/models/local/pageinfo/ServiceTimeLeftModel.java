/*
 * Supplies the left-pane filter entry for a service-time question, pairing the question title with
 * a list of ServiceNeedTime options shown as right-pane items. Whether the entry counts as
 * selected is computed from those options each time isSelected is called. The id is fixed at 0,
 * the click, multi-select and child flags always read false, and their setters are no-ops.
 */
package com.lannovel.android.selravo.ul.models.local.pageinfo;

import com.lannovel.android.selravo.ul.models.remote.pageinfo.ServiceNeedTime;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceTimeLeftModel implements LeftPaneItem {

    private String questionTitle;
    private List<ServiceNeedTime> serviceNeedTimesList;

    public ServiceTimeLeftModel(String questionTitle) {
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
     * Does nothing; the selected state comes only from the stored option list.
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
        return serviceNeedTimesList;
    }

    /**
     * A List that is not an ArrayList makes this cast throw ClassCastException. The list is kept
     * by reference, so selections made on its items later are reflected in isSelected.
     */
    @Override
    public void setRightPaneItems(List<? extends SelectionItem> items) {
        this.serviceNeedTimesList = (ArrayList<ServiceNeedTime>) items;
    }

    /**
     * Stops at the first selected option. A list that was never set (null) or is empty reports
     * false, so an entry with no options never looks selected.
     */
    private boolean isAnyItemSelected() {
        if (serviceNeedTimesList != null) {
            for (SelectionItem item : serviceNeedTimesList) {
                if (item.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }
}

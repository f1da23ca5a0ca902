/*
 * Pairs the filter screen's left pane with its presenter. The view shows a list of LeftPaneItem
 * entries, and the presenter is told when a left pane item or a selection item is picked there.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

public interface FilterLeftPaneContract {
    interface View extends MvpView {
        void showLeftPaneItems(final List<? extends LeftPaneItem> leftPaneItems);
    }

    interface Presenter extends MVPPresenter<View> {

        void onLeftPaneSelectionSelected(SelectionItem selectionItem);

        void onLeftPaneItemSelected(LeftPaneItem leftPaneItem);
    }
}

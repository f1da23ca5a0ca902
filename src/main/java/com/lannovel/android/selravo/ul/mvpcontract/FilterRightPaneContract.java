/*
 * Pairs the filter screen's right pane with its presenter. The view lists the selection items for
 * one filter, with an optional search box, and the presenter hears left item picks and selection
 * picks.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

public interface FilterRightPaneContract {
    interface View extends MvpView {
        /**
         * enableMultiSelection tells the view whether several items may be selected at once.
         */
        void showSelectionItems(List<? extends SelectionItem> selectionItems, final String filterItemTitle, boolean enableMultiSelection);

        /**
         * The flag says whether the search box is shown.
         */
        void showSearch(boolean showSearch);
    }

    interface Presenter extends MVPPresenter<View> {

        void onRightPaneLeftItemSelected(LeftPaneItem leftPaneItem);

        void onRightPaneSelectionSelected(SelectionItem selectionItem);
    }
}

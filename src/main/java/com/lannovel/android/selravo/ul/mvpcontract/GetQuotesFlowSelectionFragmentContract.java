/*
 * Connects one selection step of the get-quotes flow. The view lists selection items under a
 * title, with optional search and single or multiple choice. The presenter handles item clicks,
 * view-all and data refresh.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public interface GetQuotesFlowSelectionFragmentContract {
    interface View extends MvpView {
        /**
         * multiSelect says whether several items may be chosen.
         */
        void showSelections(String title, List<? extends SelectionItem> selections, boolean multiSelect);

        void showSearch(boolean showSearch);

        void showSelectionTitle(String selectFromTitle);

        void reloadPageInfo();

        void clearSelections();
    }

    interface Presenter extends MVPPresenter<View> {
        /**
         * selItem is the item the user tapped in the list passed to showSelections.
         */
        void onSelectionClicked(SelectionItem selItem);

        void refreshData();

        void onViewAllClicked();
    }
}

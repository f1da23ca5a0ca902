/*
 * Covers a screen for choosing attribute options. The view lists options as SelectionItems, single
 * or multiple choice, under a toolbar title. The presenter hears option clicks and the done
 * action.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

public interface TspAttributeSelectionActivityContract {
    interface View extends MvpView {
        void showAttributeOptions(List<? extends SelectionItem> selectionItems, boolean attribMultiSelectionValue);

        void setToolBarTitle(String title);
    }

    interface Presenter extends MVPPresenter<View> {
        void onOptionClicked();

        void onDoneClicked();
    }
}

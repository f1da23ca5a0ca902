package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.presenter.SelectionEditActivityPresenter;

@SuppressWarnings("WeakerAccess")
public interface SelectionEditActivityContract {
    interface View extends MvpView {
        void showNavButton(SelectionEditActivityPresenter.NAV_BUTTON_POS navButtonPos);

        /**
         * previousSelectionOption is an int option index, the same kind that onOptionSelected
         * receives.
         */
        void showSelectionValue(String selectionValue, int previousSelectionOption);

        void showTitle(String title);
    }

    interface Presenter extends MVPPresenter<View> {

        void onSaveClicked();

        void onOptionSelected(int selectedOptionIndex);
    }
}

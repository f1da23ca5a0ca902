/*
 * Describes a screen for editing selections one step at a time. The presenter reacts to next
 * clicks and back stack changes, and has the view show a step fragment, a nav button state or a
 * snackbar.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.presenter.SelectionEditActivityPresenter;

@SuppressWarnings("WeakerAccess")
public interface SelectionEditActivityContract {
    interface View extends MvpView {
        void showNavButton(SelectionEditActivityPresenter.NAV_BUTTON_POS navButtonPos);

        /**
         * Shows the step fragment named by fragTag for the left pane item at dataListIndex.
         */
        void updateFragmentView(String fragTag, int dataListIndex);

        void showSnackBar(String message);
    }

    interface Presenter extends MVPPresenter<View> {

        void onNextClicked();

        void onBackStackChanged(int stackCount);
    }
}

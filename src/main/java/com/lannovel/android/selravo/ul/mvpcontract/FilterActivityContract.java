/*
 * Defines the filter screen's view and presenter. The presenter owns a FilterSession and handles
 * apply and reset, and the view redraws its filters when asked.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.session.FilterSession;

public interface FilterActivityContract {
    interface View extends MvpView {
        void refreshFilters();
    }

    interface Presenter extends MVPPresenter<View> {

        FilterSession getSession();

        void onApplyFilter();

        void onResetFilter();
    }
}

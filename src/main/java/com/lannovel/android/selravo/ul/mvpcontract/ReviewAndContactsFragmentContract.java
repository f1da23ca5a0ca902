package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public interface ReviewAndContactsFragmentContract {
    interface View extends MvpView {

        void showReviewItems(final List<? extends LeftPaneItem> reviewItems);

        void showContacts();
    }

    interface Presenter extends MVPPresenter<View> {

        void onReviewItemEdited(LeftPaneItem item);

        /**
         * Mobile, email and name arrive as the strings the user entered, in the order the
         * presenter reads them.
         */
        void onContactsSubmitted(String userMobile, String userEmail, String userName);
    }
}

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
         * Name, email and phone arrive as the strings the user entered.
         */
        void onContactsSubmitted(String userName, String userEmail, String phoneNumber);
    }
}

package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.presenter.GetQuotesFlowActivityPresenter;

@SuppressWarnings("WeakerAccess")
public interface GetQuotesFlowActivityContract {
    interface View extends MvpView {
        void showNavButton(GetQuotesFlowActivityPresenter.NAV_BUTTON_POS navButtonPos);


        /**
         * The int comes after the field name here, which is the reverse of
         * TspDetailsActivityContract.showFieldError.
         */
        void showFieldError(String fieldName, int flowIndex);

        void updateCircularProgressView(int progressStep);

        void showMessage2(String msgType);

        void showNavigationStep(int navStep);



        void showTitle(String title);

        void showSubtitle(String subtitle);

        void showButtonText(String btnText);
    }

    interface Presenter extends MVPPresenter<View> {

        void onFinish();

        void onClearSelections();

        void onNavigate(int navStep);

        void onNextPressed();

        void onBackPressed();

    }
}

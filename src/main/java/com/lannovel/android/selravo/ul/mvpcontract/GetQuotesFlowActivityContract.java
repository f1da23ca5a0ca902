/*
 * Sets out the multi-step get-quotes flow. The presenter handles next, navigate, clear and submit.
 * It drives the view's step fragment, circular progress, toolbar title and nav button. Submission
 * goes through verifyAndSubmit or verifyAndSubmitWithoutOtp, each given a fragment tag.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.presenter.GetQuotesFlowActivityPresenter;

@SuppressWarnings("WeakerAccess")
public interface GetQuotesFlowActivityContract {
    interface View extends MvpView {
        void showNavButton(GetQuotesFlowActivityPresenter.NAV_BUTTON_POS navButtonPos);


        /**
         * Shows the step fragment named by fragTag for the step at index.
         */
        void updateFragmentView(String fragTag, int index);

        /**
         * progressStep is shown against the total set by updateCircularProgressMaxSteps.
         */
        void updateCircularProgressView(int progressStep);

        void setToolBarTitle(String title);

        void updateCircularProgressMaxSteps(int maxSteps);



        void showSnackBar(String message);

        void verifyAndSubmit(String fragTag);

        void verifyAndSubmitWithoutOtp(String fragTag);
    }

    interface Presenter extends MVPPresenter<View> {

        void reloadPageInfo();

        void onClearSelections();

        void onNavigate(int navStep);

        void onSubmitClicked();

        void onNextClicked();

    }
}

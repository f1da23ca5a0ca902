/*
 * Runs the booking's checkout screen over the BookNowSession that the host activity owns. onAttach
 * casts the context to IBookNowSessionController, so the host must implement it, and every later
 * step reads and writes that one session through it. onCreateView gives the session to the
 * information and cost widgets, then either fetches the task configuration or shows the one
 * already kept on the session. The proceed path checks the inputs and copies them into the
 * session. The coupon path goes verify, then apply, then proceedToNextStep, whose phone check can
 * come back through onActivityResult; there an OTP success marks the booking step accepted.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IApplyCoupon;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.booknow.controller.IBooknowQuestionController;
import com.lannovel.android.selravo.booknow.controller.IConfigureQuestionWidget;
import com.lannovel.android.selravo.booknow.model.ApplyCouponResponse;
import com.lannovel.android.selravo.booknow.model.BookNowTaskConfigurationResponse;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionModel;
import com.lannovel.android.selravo.booknow.model.DateModel;
import com.lannovel.android.selravo.booknow.model.TimeModel;
import com.lannovel.android.selravo.booknow.model.VerifyCouponResponse;
import com.lannovel.android.selravo.booknow.presenter.ApplyCouponCallback;
import com.lannovel.android.selravo.booknow.presenter.CheckoutFragmentPresenter;
import com.lannovel.android.selravo.booknow.presenter.ICheckoutFragment;
import com.lannovel.android.selravo.booknow.presenter.VerifyCouponCallback;
import com.lannovel.android.selravo.booknow.widget.BookNowCheckoutInformationWidget;
import com.lannovel.android.selravo.booknow.widget.BookNowCostSummaryWidget;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.verification.VerificationHelper;
import com.lannovel.android.selravo.verification.model.OTPVerificationResponse;
import com.selravo.android.network.LannovelNetworkRequest;

/**
 * Last step: the visit's date and slot, the address, the questions, the cost with a coupon, then
 * confirm. Confirming sends the address step, applies a verified coupon, and checks the booking's
 * phone number (by OTP when the server asks for it) before the success screen.
 */
public class BookNowCheckoutFragment extends Fragment implements ICheckoutFragment, IApplyCoupon,
        IBooknowQuestionController {
    /**
     * Passed to initSession when proceed is pressed after the server refused the booking.
     */
    static String TAG = "BookNowCheckoutFragment";
    /**
     * Request code for the answers screen; onActivityResult uses it to tell that screen's result
     * from the OTP verifier's, which has its own code.
     */
    private static final int questionRequestCode = 1004;
    IBookNowSessionController sessionController;
    BookNowOtpVerifier otpVerifier;
    private CheckoutFragmentPresenter presenter;
    private BookNowCheckoutInformationWidget informationWidget;
    private BookNowCostSummaryWidget costSummaryWidget;

    static BookNowCheckoutFragment newInstance() {
        return new BookNowCheckoutFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement IBookNowSessionController;
        // onCreateView reads this field, so onAttach must have run first.
        sessionController = (IBookNowSessionController) context;
        presenter = new CheckoutFragmentPresenter(this);
        otpVerifier = new BookNowOtpVerifier(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_booknow_checkout_fragment, container, false);
        BookNowSession session = sessionController.getSession();
        informationWidget = view.findViewById(R.id.checkout_information);
        informationWidget.setSession(session);
        informationWidget.setQuestionController(this);
        costSummaryWidget = view.findViewById(R.id.cost_summary);
        costSummaryWidget.setSession(session);
        costSummaryWidget.setCouponAppliedListener(this);
        // The coupon and cashback child widgets get the same session instance as the cost summary
        // that holds them.
        costSummaryWidget.couponWidget.setSession(session);
        costSummaryWidget.cashBackWidget.setSession(session);
        // Shows the session's count of selected items, for example 3 selected items gives the text
        // "3".
        costSummaryWidget.numSelectedView.setText(String.valueOf(session.countSelectedItems()));
        costSummaryWidget.updatePriceSummary();
        view.findViewById(R.id.checkout_proceed).setOnClickListener(new CheckoutClickListener(this));
        // A configuration already kept on the session is shown without a second request.
        if (session.taskConfiguration == null) {
            loadConfiguration();
        } else {
            showConfiguration();
        }
        return view;
    }

    private void loadConfiguration() {
        // resumeSession and clearSession bracket the request: each callback below calls
        // clearSession before doing anything else.
        sessionController.resumeSession(null);
        ServicesAPIManager.getBookNowTaskConfiguration(sessionController.getSession(),
                new LannovelNetworkRequest.Callback<BookNowTaskConfigurationResponse>() {
                    @Override
                    public void onSuccess(BookNowTaskConfigurationResponse response) {
                        sessionController.clearSession();
                        // A null response, a false success flag or missing data all go to onError
                        // with code 0, which shows the retry text.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // Kept on the session, so handleProceedClick can read the date slots
                            // from it and a later onCreateView skips the request.
                            sessionController.getSession().taskConfiguration = response;
                            showConfiguration();
                        } else {
                            onError(0, null);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        sessionController.clearSession();
                        ToastSingleton.getInstance();
                        // Code 1001 shows the network error text; any other code, including the 0
                        // passed from onSuccess, shows the please-try-again text.
                        ToastSingleton.showToastResource(code == 1001 ? R.string.network_error : R.string.please_try_again);
                    }
                }).execute();
    }

    private void showConfiguration() {
        informationWidget.populateView();
        informationWidget.populateQuestions();
    }

    /**
     * Checks the slot, the address and the questions, keeps them in the session and sends the
     * address step. After a booking the server refused, the flow ends on the failure screen.
     */
    static void handleProceedClick(BookNowCheckoutFragment fragment) {
        BookNowSession session = fragment.sessionController.getSession();
        // After a refused booking, a press of proceed starts the session over instead of checking
        // the inputs again.
        if (session.flowState == BookNowSession.Session_Flow_State.FINISH_WITH_FAILURE) {
            fragment.sessionController.initSession(TAG);
            return;
        }
        BookNowCheckoutInformationWidget information = fragment.informationWidget;
        TimeModel time = information.getSelectedTime();
        // No check returns early, so every failing field shows its error on the same press.
        boolean valid = true;
        if (time == null) {
            information.selectionErrorView.setVisibility(View.VISIBLE);
            // The divider takes the error color at the same time as the slot error text is shown.
            information.dividerView.setBackgroundColor(Color.parseColor("#D0021B"));
            valid = false;
        }
        if (TextUtils.isEmpty(information.getAddress().trim())) {
            information.addressInput.setErrorEnabled(true);
            valid = false;
        }
        for (int i = 0; i < information.questionsWidget.getChildCount(); i++) {
            // A compound &= always evaluates its right side, so isValid() runs on every question
            // widget, even after an earlier one has failed.
            valid &= ((IConfigureQuestionWidget) information.questionsWidget.getChildAt(i)).isValid();
        }
        // Input that passes every check but has no loaded configuration returns without any
        // message.
        if (!valid || session.taskConfiguration == null) {
            return;
        }
        // Walks all the slots: if several are selected, the last one wins, and if none is,
        // selectedDate keeps its earlier value.
        for (DateModel date : session.taskConfiguration.getData().getDateAndTimeSlots()) {
            if (date.isSelected()) {
                session.selectedDate = date;
            }
        }
        session.selectedTime = time;
        // The trimmed address is stored, the same value the emptiness check above looked at.
        session.consumerDetails.setAddress(information.getAddress().trim());
        session.taskDescription = information.additionalInput.getText().toString().trim();
        // The saving text goes to resumeSession while confirmBookingAddress is in flight; the
        // fragment is passed to CheckoutBookingCallback for the result.
        fragment.sessionController.resumeSession(fragment.getString(R.string.booknow_saving));
        ServicesAPIManager.confirmBookingAddress(session, new CheckoutBookingCallback(fragment)).execute();
    }

    /** Applies the verified coupon to the booking; the flow goes on once it is applied. */
    static void applyCoupon(BookNowCheckoutFragment fragment) {
        fragment.sessionController.resumeSession(null);
        // Like onApplyCoupon, the request is stored on the presenter before execute() is called on
        // it.
        fragment.presenter.applyCouponRequest = ServicesAPIManager.applyCoupon(fragment.sessionController.getSession(),
                new ApplyCouponCallback(fragment.presenter, fragment.sessionController));
        fragment.presenter.applyCouponRequest.execute();
    }

    /** Confirms the booking's phone number; a number not yet verified is verified by OTP. */
    void proceedToNextStep() {
        // Reached from onApplyCouponSuccess; the reply is parsed as OTPVerificationResponse and
        // handed to CheckoutOtpCallback along with this fragment.
        sessionController.resumeSession(getString(R.string.verifying));
        ServicesAPIManager.buildVerifyUserRequest(sessionController.getSession()).execute(
                new CheckoutOtpCallback(this), new GsonResponseBodyConverter<>(OTPVerificationResponse.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen or a result with no data is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == questionRequestCode) {
            // The answered question comes back under the same "extra_model" key that showQuestion
            // used to send it, and it is passed to every question widget in the container.
            ConfigureQuestionModel question = data.getParcelableExtra("extra_model");
            for (int i = 0; i < informationWidget.questionsWidget.getChildCount(); i++) {
                ((IConfigureQuestionWidget) informationWidget.questionsWidget.getChildAt(i)).bindQuestion(question);
            }
        } else if (requestCode == BookNowOtpVerifier.requestCode
                && VerificationHelper.successValue.equals(data.getStringExtra(VerificationHelper.verificationResultKey))) {
            // Only an OTP result whose verification value equals successValue gets here; the
            // booking step is then set to BOOKING_ACCEPTED and CheckoutSuccessCallback takes the
            // reply.
            sessionController.resumeSession(null);
            ServicesAPIManager.updateBookingStep(sessionController.getSession(),
                    APIConstants.BOOKING_STEP.BOOKING_ACCEPTED, new CheckoutSuccessCallback(this)).execute();
        }
    }

    @Override
    public void showQuestion(ConfigureQuestionModel configureQuestionModel) {
        Intent intent = new Intent(getActivity(), BooknowAnswersSelectionActivity.class);
        intent.putExtra("extra_model", configureQuestionModel);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under questionRequestCode.
        startActivityForResult(intent, questionRequestCode);
    }

    @Override
    public void onApplyCoupon() {
        sessionController.resumeSession(null);
        // Verification comes first; its response goes to the cost summary widget through
        // onVerifyCouponSuccess.
        presenter.verifyCouponRequest = ServicesAPIManager.verifyCoupon(sessionController.getSession(),
                new VerifyCouponCallback(presenter, sessionController));
        presenter.verifyCouponRequest.execute();
    }

    @Override
    public void onVerifyCouponSuccess(VerifyCouponResponse response) {
        costSummaryWidget.onCouponVerified(response);
    }

    @Override
    public void onVerifyCouponError(String errorMessage) {
        ToastSingleton.getInstance();
        ToastSingleton.showToastResource(R.string.please_try_again);
    }

    @Override
    public void onApplyCouponSuccess(ApplyCouponResponse response) {
        // A response whose success flag is false is handled like a failed request; only a
        // successful apply moves on to phone verification.
        if (response != null && response.isSuccess()) {
            proceedToNextStep();
        } else {
            onApplyCouponError();
        }
    }

    @Override
    public void onApplyCouponError() {
        ToastSingleton.getInstance();
        ToastSingleton.showToastResource(R.string.please_try_again);
    }

    @Override
    public void onCouponApplied() {
        // An applied, auto-applied or cleared coupon all lead to the same refresh of the price
        // summary.
        costSummaryWidget.updatePriceSummary();
    }

    @Override
    public void onAutoApplySuccess() {
        costSummaryWidget.updatePriceSummary();
    }

    @Override
    public void onCouponCleared() {
        costSummaryWidget.updatePriceSummary();
    }
}

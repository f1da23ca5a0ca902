/*
 * Runs a form screen. On attach it loads the form named by the "formId" argument, then either
 * draws its questions as text or drop-down fields or, for a redirect-type form, opens the form's
 * URL and finishes. The loaded form data is kept in FilterSession's tspFormData, which the picker
 * screen (request code 1005), submission and buildConsumerDetails all read. Submitting starts an
 * AuthenticationContext wired to authCallback with the Name, Mobile and Email answers. Once
 * validation finishes, those answers are merged into the stored consumer details and the save
 * request is sent; a success dialog follows and, if the form has a URL, a redirect after 3000 ms.
 * detachView cancels both requests, resets authentication and drops any pending redirect.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.helpers.ApiRequestHelper;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.models.local.ConsumerDetails;
import com.lannovel.android.selravo.ul.models.remote.savetspform.SaveTspNeedResponse;
import com.lannovel.android.selravo.ul.models.remote.tspform.Data;
import com.lannovel.android.selravo.ul.models.remote.tspform.QuestionAnswerDetail;
import com.lannovel.android.selravo.ul.models.remote.tspform.TspFormResponse;
import com.lannovel.android.selravo.ul.mvpcontract.TspDetailsActivityContract;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.activity.TspAttributeSelectionActivity;
import com.lannovel.android.selravo.ul.utils.ModelHelper;
import com.lannovel.android.selravo.ul.utils.Utils;

import java.util.List;

/**
 * Owns up to two network requests, an authentication context and a delayed redirect, each created
 * lazily and released in detachView.
 */
public class TspDetailsActivityPresenter extends BasePresenter<TspDetailsActivityContract.View> implements
        TspDetailsActivityContract.Presenter {

    /**
     * Shared by every debug log here, including the static buildConsumerDetails, which is why it
     * is static.
     */
    static final String TAG = LogUtils.makeTag(TspDetailsActivityPresenter.class.getSimpleName());

    /**
     * Set in attachView and kept only so detachView can cancel a form load still in flight.
     */
    private LannovelRequest formRequest;

    /**
     * Stays null until validation finishes and a save is sent, so detachView must null-check it.
     */
    private LannovelRequest saveRequest;

    /**
     * Created only after a successful save whose form has a non-empty URL; null otherwise.
     */
    Handler handler;

    /**
     * The pending redirect posted on handler; detachView removes it so it cannot fire after the
     * screen goes away.
     */
    Runnable delayedRunnable;

    /**
     * Replaced with a new context on each onFormSubmitted; onActivityResult codes 6000 and 1004
     * call it without a null check.
     */
    private AuthenticationContext authContext;

    /**
     * Read in attachView for "tspTitle" and "formId"; a missing "formId" makes getLong return 0,
     * which is then requested as is.
     */
    private final Bundle arguments;

    public TspDetailsActivityPresenter(@NonNull Context context, @NonNull final Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    /**
     * Shows the title and a spinner, then fires the form request; both callbacks re-check
     * attachment because they can arrive after detach.
     */
    @Override
    public void attachView(@NonNull TspDetailsActivityContract.View view) {
        super.attachView(view);

        LogUtils.logDebug(TAG);

        LogUtils.logDebug(TAG);

        getView().showFormTitle(arguments.getString("tspTitle"));

        final long formId = arguments.getLong("formId");

        LogUtils.logDebug(TAG);

        if (isViewAttached()) {
            getView().showLoading("");
        }
        formRequest = ApiManager.formByIdRequest(formId);
        formRequest.execute(new Callback<TspFormResponse>() {
            @Override
            public void onSuccess(final Response<TspFormResponse> response) {
                LogUtils.logDebug(TAG);
                if(!isViewAttached()){
                    return;
                }
                getView().hideLoading();

                // A null response, null body, failed body or missing data all end in the retry
                // toast; a known form type that yields nothing to show just leaves the spinner
                // hidden.
                if (response != null && response.body != null && response.body.isSuccess()
                        && response.body.getData() != null) {
                    if (TspDetailsActivityContract.Presenter.FormType.OPEN_FORM.formTypeCode.equals(response.body.getData()
                            .getFormType())) {
                        final Data data = response.body.getData();

                        if (data != null && data.getQuestionAnswerDetails() != null
                                && !data.getQuestionAnswerDetails().isEmpty()) {

                            // Stored before drawing so the picker screen, submission and
                            // buildConsumerDetails all work on this same object.
                            FilterSession.getInstance().tspFormData = data;

                            final List<QuestionAnswerDetail> questionAnswerDetails = data
                                    .getQuestionAnswerDetails();

                            LogUtils.logDebug(TAG);

                            getView().showForm();

                            // FREE_TEXT gives a single-line field (false), TEXT_AREA a multi-line
                            // one (true); any other code, including a null one, falls through to a
                            // drop-down.
                            for (QuestionAnswerDetail questionAnswerDetail : questionAnswerDetails) {
                                if (TspDetailsActivityContract.Presenter.ControlType.FREE_TEXT.controlTypeCode.equals(questionAnswerDetail
                                        .getControlType())) {
                                    getView().addTextField(questionAnswerDetail, false);
                                } else if (TspDetailsActivityContract.Presenter.ControlType.TEXT_AREA.controlTypeCode.equals(questionAnswerDetail
                                        .getControlType())) {
                                    getView().addTextField(questionAnswerDetail, true);
                                } else {
                                    getView().addDropDownField(questionAnswerDetail);
                                }
                            }

                            // Runs after the loop so every field already exists when stored
                            // details are filled in.
                            getView().prefillFromStoredDetails();
                        }
                    } else if (TspDetailsActivityContract.Presenter.FormType.REDIRECT_TO_URL.formTypeCode.equals(response.body.getData()
                            .getFormType())) {

                        final String url = response.body.getData()
                                .getFormTypeUrl();

                        // With a null or empty URL nothing is opened and the screen stays without
                        // a form.
                        if (!TextUtils.isEmpty(url)) {

                            if (isViewAttached()) {
                                // The form is never drawn for a redirect-type form; the URL screen
                                // opens and this screen finishes at once.
                                getView().startActivityForResult(Utils.getSubCategoryIntent(context, url),
                                        1234);

                                getView().dismissSuccessDialog();
                                getView().finish();
                            }
                        }
                    }

                } else {
                    // Uses the context rather than the view, so the toast shows even if the view
                    // has detached.
                    Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(final NetworkException exception) {
                LogUtils.logDebug(TAG);
                if (isViewAttached()) {
                    getView().hideLoading();
                }
                // The spinner is hidden only when attached, but the toast is always shown.
                Toast.makeText(context,
                        context.getString(R.string.please_try_again),
                        Toast.LENGTH_SHORT).show();
            }
        }, new GsonResponseBodyConverter(TspFormResponse.class));

    }

    /**
     * Stops both requests, the authentication flow and the delayed redirect before the base class
     * drops the view, so no late callback acts on the screen.
     */
    @Override
    public void detachView() {

        LogUtils.logDebug(TAG);

        if (formRequest != null) {
            formRequest.cancel();
        }

        if (saveRequest != null) {
            saveRequest.cancel();
        }

        if(authContext != null){
            authContext.reset();
        }

        if (handler != null && delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
        }
        super.detachView();
    }

    /**
     * Sends the picker the position of the clicked question in the stored list; a question not in
     * that list gives indexOf -1, which the 1005 branch of onActivityResult rejects with its index
     * >= 0 check.
     */
    @Override
    public void onDropDownAttributeSelectionClick(final QuestionAnswerDetail questionAnswerDetail) {
        LogUtils.logDebug(TAG);

        if (FilterSession.getInstance().tspFormData != null && FilterSession.getInstance().tspFormData.getQuestionAnswerDetails() != null) {

            if (isViewAttached()) {
                Bundle bundle = new Bundle();
                bundle.putInt("questionIndex", FilterSession.getInstance().tspFormData.getQuestionAnswerDetails()
                        .indexOf(questionAnswerDetail));

                getView().startActivityWithBundleForResult(bundle,
                        TspAttributeSelectionActivity.class,
                        1005);
            }
        }
    }

    /**
     * Without loaded form data there are no answers to authenticate with, so it returns silently.
     */
    @Override
    public void onFormSubmitted() {

        LogUtils.logDebug(TAG);

        if (FilterSession.getInstance().tspFormData == null) {
            LogUtils.logDebug(TAG);
            return;
        }

        // A fresh context is built per submit, carrying the current Name, Mobile and Email
        // answers.
        authContext = Utils.getAuthenticationContext(authCallback);
        authContext.authenticate(buildConsumerDetails());
    }

    /**
     * Turns each authentication state into view updates; states that end a step hide the spinner,
     * and AUTH_IN_PROGRESS shows it.
     */
    private AuthenticationContext.AuthenticationCallback authCallback = new AuthenticationContext.AuthenticationCallback() {
        @Override
        public void onAuthStateChanged(final AuthenticationContext.AUTH_STATE authenticationStatus) {
            LogUtils.logDebug(TAG);
            switch (authenticationStatus) {
                case AUTH_VALIDATION_ERROR:

                    Toast.makeText(context,
                            context.getString(R.string.please_try_again)
                            , Toast.LENGTH_LONG).show();

                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                    break;

                // An existing user adding a number: the view gets the "Mobile" answer with true.
                case AUTH_ADD_NUMBER_TO_EXISTING_USER_OTP:
                    LogUtils.logDebug(TAG);

                    String mobileNumber = ApiRequestHelper.findAnswerByQuestion(FilterSession.getInstance().tspFormData.getQuestionAnswerDetails(), "Mobile");

                    if (isViewAttached()) {
                        getView().onLoginResult(authContext, true, mobileNumber);
                    }
                    break;

                // A new user created by OTP: same "Mobile" answer, but with false.
                case AUTH_CREATE_USER_BY_OTP:
                    LogUtils.logDebug(TAG);

                    String newUserMobileNumber = ApiRequestHelper.findAnswerByQuestion(FilterSession.getInstance().tspFormData.getQuestionAnswerDetails(), "Mobile");

                    if (isViewAttached()) {
                        getView().onLoginResult(authContext, false, newUserMobileNumber);
                    }

                    break;

                case AUTH_VALIDATION_FINISHED:

                    // Rebuilt from the current answers rather than reused from onFormSubmitted, so
                    // edits made during authentication are picked up.
                    final ConsumerDetails consumerDetails = buildConsumerDetails();

                    // Merge the entered details into the stored consumer details
                    final String storedDetailsJson = Utils.getStoredConsumerDetails();
                    // Defaults to an empty object when nothing is stored, so the merge below
                    // always has a target.
                    ConsumerDetails consumerDetailsFromStorage = new ConsumerDetails();
                    if (storedDetailsJson != null) {
                        consumerDetailsFromStorage = GsonHelper.fromJson(storedDetailsJson, ConsumerDetails.class);
                    }


                    // Only non-empty name, positive mobile and non-empty email overwrite stored
                    // values; e.g. a mobile answer "98 76" leaves mobile at 0, so the stored
                    // number is kept.
                    if (!TextUtils.isEmpty(consumerDetails.getConsumerName())) {
                        consumerDetailsFromStorage.setConsumerName(consumerDetails.getConsumerName());
                    }

                    if (consumerDetails.getMobileNumber() > 0) {
                        consumerDetailsFromStorage.setMobileNumber(consumerDetails.getMobileNumber());
                    }

                    if (!TextUtils.isEmpty(consumerDetails.getConsumerEmail())) {
                        consumerDetailsFromStorage.setConsumerEmail(consumerDetails.getConsumerEmail());
                    }

                    // Saved before the network save starts, so the merge holds even if that save
                    // fails.
                    Utils.setStoredConsumerDetails(GsonHelper.toJson(consumerDetailsFromStorage));

                    if (isViewAttached()) {
                        getView().hideLoading();

                        // The request body is built from the whole stored form data, answers
                        // included.
                        final String request = GsonHelper.toJson(ApiRequestHelper.buildSaveTspNeedRequest(
                                FilterSession.getInstance().tspFormData));

                        LogUtils.logDebug(TAG);

                        if (isViewAttached()) {
                            getView().showLoading("");
                        }
                        saveRequest = ApiManager.saveNeedRequest(request);
                        saveRequest.execute(new Callback<SaveTspNeedResponse>() {
                            @Override
                            public void onSuccess(final Response<SaveTspNeedResponse> response) {
                                LogUtils.logDebug(TAG);

                                if(!isViewAttached()){
                                    return;
                                }
                                getView().hideLoading();

                                // Success needs both isSuccess and non-null data; anything else
                                // shows the retry toast.
                                if (response != null && response.body != null && response.body.isSuccess()
                                        && response.body.getData() != null) {

                                    LogUtils.logDebug(TAG);
                                    getView().showSuccessDialog();

                                    // Without a form URL the success dialog is shown and the
                                    // screen stays open.
                                    if (FilterSession.getInstance().tspFormData != null) {
                                        if (!TextUtils.isEmpty(FilterSession.getInstance().tspFormData.getFormTypeUrl())) {
                                            final String url = FilterSession.getInstance().tspFormData.getFormTypeUrl();

                                            handler = new Handler();

                                            // Redirect to the form's URL after a short delay
                                            delayedRunnable = new Runnable() {
                                                public void run() {
                                                    if (!TextUtils.isEmpty(url)
                                                            && isViewAttached()) {
                                                        getView().startActivityForResult(Utils.getSubCategoryIntent(
                                                                context,
                                                                url),
                                                                1234);
                                                        getView().dismissSuccessDialog();
                                                        getView().finish();
                                                    }
                                                }
                                            };
                                            // Posted on a Handler created on the callback's
                                            // thread; the runnable checks attachment again because
                                            // the view may detach within the 3000 ms.
                                            handler.postDelayed(delayedRunnable, 3000);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(final NetworkException exception) {
                                LogUtils.logDebug(TAG);
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                }
                                Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                            }
                        }, new GsonResponseBodyConverter(SaveTspNeedResponse.class));
                    }
                    break;

                // Network failure gets its own error string and a long toast, unlike the retry
                // toast above.
                case AUTH_NETWORK_FAILURE:
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    break;

                case AUTH_IN_PROGRESS:
                    if (isViewAttached()) {
                        getView().showLoading("");
                    }
                    break;

                // Any other state only clears the spinner.
                default:
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                    break;
            }
        }
    };

    /**
     * Routes picker and authentication results, then always passes the call on to the base class.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        LogUtils.logDebug(TAG);

        // Codes 6000 and 1004 use authContext, which only
        // onFormSubmitted sets, so they expect a submit to have started authentication first.
        if (requestCode == 6000 && resultCode == Activity.RESULT_OK) {
            LogUtils.logDebug(TAG);
            // Code 6000 only continues on RESULT_OK, while code 1004 creates the user whatever the
            // resultCode.
            authContext.startAuthenticationForResult(data, buildConsumerDetails());

        } else if (requestCode == 1004) {
            LogUtils.logDebug(TAG);
            authContext.createUser(buildConsumerDetails());
        }else if(requestCode == 1005){
            LogUtils.logDebug(TAG);
            // Code 1005 is the result of the picker opened in onDropDownAttributeSelectionClick. It
            // carries the same "questionIndex" that was sent.
            if(resultCode == Activity.RESULT_OK && isViewAttached() && data.getExtras()!=null){
                // getInt returns 0 when the key is absent, so a result without "questionIndex"
                // would refer to the first question.
                final int questionIndex = data.getExtras().getInt("questionIndex");

                // A null lookup result skips the update, as does a negative index.
                QuestionAnswerDetail questionAnswerDetail = FilterHelper.getQuestionAnswerDetail(questionIndex);

                if(questionAnswerDetail != null && questionIndex>=0){
                    getView().showAnswer(questionIndex, ModelHelper.formatAnswerValues(questionAnswerDetail.getAnswerValuesList()));
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the stored form data directly, so it needs tspFormData to be non-null; every caller
     * here runs after onFormSubmitted checked it. For example, the answer " 9876543210 " becomes
     * 9876543210.
     */
    private static ConsumerDetails buildConsumerDetails() {

        LogUtils.logDebug(TAG);

        final String mobile = ApiRequestHelper.findAnswerByQuestion(FilterSession.getInstance().tspFormData.getQuestionAnswerDetails(),
                "Mobile");
        final String name = ApiRequestHelper.findAnswerByQuestion(FilterSession.getInstance().tspFormData.getQuestionAnswerDetails(), "Name");
        final String email = ApiRequestHelper.findAnswerByQuestion(FilterSession.getInstance().tspFormData.getQuestionAnswerDetails(), "Email");

        ConsumerDetails consumerDetails = new ConsumerDetails();

        // The mobile is only set when the trimmed answer is a number; one that is not, e.g.
        // "98 76", is left unset, as an empty answer is.
        if (!TextUtils.isEmpty(mobile)) {
            try {
                consumerDetails.setMobileNumber(Long.valueOf(mobile.trim()));
            } catch (NumberFormatException e) {
                LogUtils.logDebug(TAG);
            }
        }
        // The name is set untrimmed, even when empty or null; the merge skips empty names later.
        consumerDetails.setConsumerName(name);

        if (!TextUtils.isEmpty(email)) {
            // The email is trimmed and only set when non-empty, leaving it unset otherwise.
            consumerDetails.setConsumerEmail(email.trim());
        }

        return consumerDetails;
    }

}

/*
 * Collects a user's answers to a question form. The presenter, built from the launch extras, adds
 * one field per question through addTextField or addDropDownField, fills fields through showAnswer
 * and prefillFromStoredDetails, and receives the submission through onFormSubmitted. Typed text is
 * copied straight into each field's QuestionAnswerDetail. The submit handler checks mandatory
 * fields on screen and calls the presenter only when no field is flagged. The success dialog
 * closes the activity when its button is clicked, and onLoginResult starts authentication only
 * when the result is not being added to an existing user.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.base.ui.MessageDialog;
import com.lannovel.android.selravo.base.utils.Utils;
import com.lannovel.android.selravo.base.widgets.CustomTextInputLayout;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.local.ConsumerDetails;
import com.lannovel.android.selravo.ul.models.remote.tspform.QuestionAnswerDetail;
import com.lannovel.android.selravo.ul.mvpcontract.TspDetailsActivityContract;
import com.lannovel.android.selravo.ul.presenter.TspDetailsActivityPresenter;

/**
 * Question form built by the presenter. Each child of container is a CustomTextInputLayout tagged
 * with its QuestionAnswerDetail: the casts in onClick and prefillFromStoredDetails rely on it.
 */
public class TspDetailsCollectionActivity extends BaseActivity implements View.OnClickListener, TspDetailsActivityContract.View {
    /**
     * container holds the question fields in the order the presenter added them, and showAnswer's
     * index is a position in that order.
     */
    private LinearLayout container;
    private TextView toolbarTitle, toolbarSubTitle, submitButton;
    private View rootView;
    private ScrollView formScrollView;
    private RelativeLayout bottomLayout;
    private TspDetailsActivityContract.Presenter presenter;
    /**
     * Kept so dismissSuccessDialog can close the dialog that showSuccessDialog opened.
     */
    private MessageDialog messageDialog;
    private final String logTag = LogUtils.makeTag(TspDetailsCollectionActivity.class.getSimpleName());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(logTag);
        setContentView(R.layout.activity_tsp_details_collection);
        // Created before the views exist; it gets this view only through attachView at the end of
        // onCreate.
        presenter = new TspDetailsActivityPresenter(this, getIntent().getExtras());


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);

        rootView = findViewById(R.id.root_view);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarSubTitle = findViewById(R.id.tvToolbarSubTitle);
        submitButton = findViewById(R.id.submit_button);

        container = findViewById(R.id.container);
        formScrollView = findViewById(R.id.form_scroll_view);
        bottomLayout = findViewById(R.id.bottom_layout);

        submitButton.setOnClickListener(this);
        // The terms-of-use link shares the submit handler, which tells the two apart by id.
        findViewById(R.id.lannovelTermsOfUse).setOnClickListener(this);
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public MVPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_button) {
            // Validation runs in two passes: the first flags bad fields, and the second looks for
            // any flag at all.
            boolean hasError = false;
            if (null != container) {
                for (int index = 0; index < container.getChildCount(); index++) {
                    CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) container.getChildAt(index);
                    QuestionAnswerDetail questionAnswerDetail = (QuestionAnswerDetail) customTextInputLayout.getTag();
                    // Optional fields are never checked, even when they hold a malformed number or
                    // email.
                    if (questionAnswerDetail.isMandatory()) {
                        // An empty mandatory field is flagged but keeps its current error text,
                        // unlike the mobile and email cases below.
                        if (TextUtils.isEmpty(customTextInputLayout.getText())) {
                            customTextInputLayout.setErrorEnabled(true);
                        } else {
                            String input = customTextInputLayout.getText().toString();
                            // Mobile and email checks apply only to non-empty mandatory fields
                            // whose validation type matches, ignoring case. Any other type passes
                            // as long as the field is not empty.
                            if (FieldInputType.MOBILE.typeName.equalsIgnoreCase(questionAnswerDetail.getValidationType())) {
                                if (!Utils.isValidMobileNumber(input)) {
                                    customTextInputLayout.setErrorText(getString(R.string.services_booknow_mobile_error));
                                    customTextInputLayout.setErrorEnabled(true);
                                }
                            } else if (FieldInputType.EMAIL.typeName.equalsIgnoreCase(questionAnswerDetail.getValidationType())) {
                                if (!Utils.isValidEmail(input)) {
                                    customTextInputLayout.setErrorText(getString(R.string.services_booknow_email_error));
                                    customTextInputLayout.setErrorEnabled(true);
                                }
                            }
                        }
                    }
                }

                // This method only sets error flags and never clears them, so a flag left from an
                // earlier submit still blocks until something else clears it, such as showAnswer.
                for (int index = 0; index < container.getChildCount(); index++) {
                    CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) container.getChildAt(index);
                    if (customTextInputLayout.getErrorEnabled()) {
                        hasError = true;
                        break;
                    }
                }
            }
            // With no container both loops are skipped and the form goes to the presenter
            // unchecked.
            if (!hasError) {
                presenter.onFormSubmitted();
            }
        } else if (v.getId() == R.id.lannovelTermsOfUse) {
            String url = "https://www.marketplace.example/html/termsandconditions.php";
            LogUtils.logDebug(logTag);
            // Opens the fixed terms page through the shared intent helper.
            startActivity(com.lannovel.android.selravo.ul.utils.Utils.getSubCategoryIntent(this, url));
        }
    }

    @Override
    public void showFormTitle(String title) {
        // The subtitle is always the fixed tsp_subtitle string, and neither label is set if either
        // view is missing.
        if (null != toolbarTitle && null != toolbarSubTitle) {
            toolbarTitle.setText(title);
            toolbarSubTitle.setText(getString(R.string.tsp_subtitle));
        }
    }

    @Override
    public void showForm() {
        LogUtils.logDebug(logTag);
        // The scroll area and bottom bar become visible together, and neither changes unless both
        // were found.
        if (null != formScrollView && null != bottomLayout) {
            formScrollView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSuccessDialog() {
        // Each call builds a new dialog that replaces the stored one, and its button finishes the
        // activity.
        messageDialog = new MessageDialog(this);
        messageDialog.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        messageDialog.showMessage(getString(R.string.tsp_success_msg), getString(R.string.qe_thank_you));
    }

    @Override
    public void dismissSuccessDialog() {
        // Does nothing when no dialog was ever created or it is already closed.
        if (null != messageDialog && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void addTextField(final QuestionAnswerDetail question, boolean isTextArea) {
        LogUtils.logDebug(logTag);
        // Inflated with container as parent for layout params but attached only at the end, after
        // its tag is set.
        View view = LayoutInflater.from(this).inflate(R.layout.free_text_view, container, false);
        CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) view;
        // Mandatory questions get a trailing asterisk, so "City" becomes "City*".
        customTextInputLayout.setHint(question.isMandatory() ? question.getQuestion() + "*" : question.getQuestion());
        if (isTextArea) {
            // Text-area answers are capped at 500 characters. setFilters replaces the array, so
            // a mobile field ends up with only the 10-character cap below.
            customTextInputLayout.contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }
        // Mobile fields switch to the phone keypad with a 10-character cap. Email fields get the
        // email keyboard and keep any text-area cap.
        if (FieldInputType.MOBILE.typeName.equalsIgnoreCase(question.getValidationType())) {
            customTextInputLayout.contentEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            customTextInputLayout.contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (FieldInputType.EMAIL.typeName.equalsIgnoreCase(question.getValidationType())) {
            customTextInputLayout.contentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        customTextInputLayout.contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is copied into the question's answer as the full current string, not
                // as the changed part.
                question.setAnswer(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.setTag(question);
        container.addView(view);
    }

    @Override
    public void addDropDownField(QuestionAnswerDetail question) {
        LogUtils.logDebug(logTag);
        View view = LayoutInflater.from(this).inflate(R.layout.single_selection_drop_view, container, false);
        CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) view;
        customTextInputLayout.setHint(question.isMandatory() ? question.getQuestion() + "*" : question.getQuestion());
        view.setTag(question);
        // The question is read back from the view's tag at tap time and handed to the presenter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDropDownAttributeSelectionClick((QuestionAnswerDetail) v.getTag());
            }
        });
        // The box takes a tap on itself, so it hands the tap on to the field.
        customTextInputLayout.contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.performClick();
            }
        });
        container.addView(view);
    }

    @Override
    public void prefillFromStoredDetails() {
        LogUtils.logDebug(logTag);
        // Stored details are JSON. When nothing is stored, a ConsumerDetails from the default
        // constructor is matched instead.
        String userinfoJson = com.lannovel.android.selravo.ul.utils.Utils.getStoredConsumerDetails();
        ConsumerDetails consumerDetails = new ConsumerDetails();
        if (null != userinfoJson) {
            consumerDetails = GsonHelper.fromJson(userinfoJson, ConsumerDetails.class);
        }
        if (null != container) {
            // Fields are matched by validation type first. Only fields of neither type are matched
            // by their question text equalling "Name", ignoring case.
            for (int i = 0; i < container.getChildCount(); i++) {
                View customTextInputLayout = container.getChildAt(i);
                QuestionAnswerDetail questionAnswerDetail = (QuestionAnswerDetail) customTextInputLayout.getTag();
                if (null != questionAnswerDetail) {
                    if (FieldInputType.MOBILE.typeName.equalsIgnoreCase(questionAnswerDetail.getValidationType())) {
                        // The number is prefilled only when positive, written as its decimal
                        // string, so a stored 12345 becomes "12345".
                        if (consumerDetails.getMobileNumber() > 0) {
                            setTextAndMoveCursor((CustomTextInputLayout) customTextInputLayout, String.valueOf(consumerDetails.getMobileNumber()));
                        }
                    } else if (FieldInputType.EMAIL.typeName.equalsIgnoreCase(questionAnswerDetail.getValidationType())) {
                        if (!TextUtils.isEmpty(consumerDetails.getConsumerEmail())) {
                            setTextAndMoveCursor((CustomTextInputLayout) customTextInputLayout, consumerDetails.getConsumerEmail());
                        }
                    } else {
                        if ("Name".equalsIgnoreCase(questionAnswerDetail.getQuestion())) {
                            if (!TextUtils.isEmpty(consumerDetails.getConsumerName())) {
                                setTextAndMoveCursor((CustomTextInputLayout) customTextInputLayout, consumerDetails.getConsumerName());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showAnswer(final int questionIndex, String answerText) {
        LogUtils.logDebug(logTag);
        if (null != container) {
            if (container.getChildCount() > questionIndex) {
                CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) container.getChildAt(questionIndex);
                customTextInputLayout.setText(answerText);
                customTextInputLayout.setErrorEnabled(false);
            }
        }
    }

    /**
     * Places the cursor after the last character, so a 10-character text leaves it at position 10.
     */
    private static void setTextAndMoveCursor(CustomTextInputLayout customTextInputLayout, String text) {
        customTextInputLayout.setText(text);
        customTextInputLayout.setSelection(customTextInputLayout.getText().length());
    }

    @Override
    public void onLoginResult(AuthenticationContext authenticationContext, boolean addToExistingUser, String mobileNumber) {
        // When addToExistingUser is true nothing happens here.
        if (!addToExistingUser) {
            authenticationContext.startAuthentication(this, mobileNumber);
        }
    }
}

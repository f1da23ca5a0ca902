/*
 * Runs a multi-step quote request as a wizard. GetQuotesFlowActivityPresenter tells the activity
 * which step fragment to show, which navigation buttons to display and how far the circular
 * progress indicator should move. Every step is added to the back stack, and every back-stack
 * change reports the new entry count to the presenter so it can work out the current step. On the
 * last step Next becomes Submit, and the contact fragment's inputs are checked before OTP
 * authentication or a direct submit.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.base.widgets.CircleProgressStepsView;
import com.lannovel.android.selravo.base.widgets.StepAnimationEndListener;
import com.lannovel.android.selravo.base.widgets.StepAnimationUpdateListener;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.mvpcontract.GetQuotesFlowActivityContract;
import com.lannovel.android.selravo.ul.presenter.GetQuotesFlowActivityPresenter;
import com.lannovel.android.selravo.ul.ui.fragment.GetQuotesFlowFragment;
import com.lannovel.android.selravo.ul.ui.fragment.ReviewAndContactsFragment;
import com.lannovel.android.selravo.ul.utils.Utils;

public class GetQuotesFlowActivity extends BaseActivity implements View.OnClickListener,
        GetQuotesFlowActivityContract.View {

    private TextView toolbarTitleView;
    private TextView backButton;
    private TextView nextButton;
    private TextView termsText;
    private View rootView;
    private CircleProgressStepsView progressView;
    public GetQuotesFlowActivityContract.Presenter presenter;
    public final String logTag = LogUtils.makeTag(GetQuotesFlowActivity.class.getSimpleName());
    /**
     * Fires after every push or pop, passing the entry count so the presenter can recompute the
     * current step and buttons; the null check covers changes that arrive before the presenter
     * exists.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public final void onBackStackChanged() {
            LogUtils.logDebug(logTag);
            if (presenter != null) {
                presenter.onNavigate(getSupportFragmentManager().getBackStackEntryCount());
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(logTag);
        setContentView(R.layout.activity_getquotes_flow);
        // The presenter is created before the views are found but attached only at the end of
        // onCreate, after every view field is assigned, so its callbacks into the view find them
        // set.
        presenter = new GetQuotesFlowActivityPresenter(this, getIntent().getExtras());
        LogUtils.logDebug(logTag);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        rootView = findViewById(R.id.root_view);
        toolbarTitleView = findViewById(R.id.tvToolbarTitle);
        backButton = findViewById(R.id.back_button);
        nextButton = findViewById(R.id.next_button);
        termsText = findViewById(R.id.terms_conditions_text);
        progressView = findViewById(R.id.circle_progress_view);
        progressView.setInterpolator(new OvershootInterpolator());
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        presenter.attachView(this);
    }

    @Override
    public final View getRootView() {
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistered here so back-stack changes during teardown do not call into the presenter.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtils.logDebug(logTag);
        // With one entry or none, the user is on the first step, and popping would leave an empty
        // container, so the activity finishes instead. Example: count 1 finishes; count 3 pops
        // back to step 2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            LogUtils.logDebug(logTag);
            GetQuotesFlowActivity.this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            LogUtils.logDebug(logTag);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }

        } else if (view == nextButton) {
            UiUtils.hideKeyboard(this);
            // The button label decides the action: showNavButton sets it to the submit string only
            // for the LAST position.
            if (nextButton.getText().toString().equals(getString(R.string.submit))) {
                presenter.onSubmitClicked();
            } else {
                presenter.onNextClicked();
            }
        }
    }

    /**
     * A null fragment (an unknown tag from createFragment) is ignored, and a tag already in the
     * manager is not shown again, so repeated calls do not duplicate a step.
     * commitAllowingStateLoss lets the commit go through even after state has been saved, at the
     * risk that this change is not restored.
     */
    private void showFragment(Fragment fragmentToShow, String tag) {
        if (fragmentToShow == null) {
            LogUtils.logDebug(logTag);
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            LogUtils.logDebug(logTag);
            return;
        }
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragmentToShow, tag);
        // The tag doubles as the back-stack entry name, so each step becomes one entry that Back
        // or popBackStack removes.
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The step index travels to the fragment in its arguments under the key "index"; tags other
     * than the two known names return null.
     */
    private Fragment createFragment(String tag, int index) {
        LogUtils.logDebug(logTag);
        final Bundle args = new Bundle();
        args.putInt("index", index);
        if (GetQuotesFlowFragment.CANONICAL_NAME.equals(tag)) {
            return GetQuotesFlowFragment.newInstance(args);
        } else if (ReviewAndContactsFragment.CANONICAL_NAME.equals(tag)) {
            return ReviewAndContactsFragment.newInstance(args);
        } else {
            return null;
        }
    }

    @Override
    public final void setToolBarTitle(String title) {
        LogUtils.logDebug(logTag);
        toolbarTitleView.setText(title);
    }

    @Override
    public final void updateCircularProgressMaxSteps(int maxSteps) {
        LogUtils.logDebug(logTag);
        if (progressView != null) {
            progressView.setMaxProgress(maxSteps);
        }
    }

    @Override
    public final void updateCircularProgressView(int currentStep) {
        LogUtils.logDebug(logTag);
        if (progressView != null) {
            CircleProgressStepsView view = progressView;
            // Skips the animation when the indicator is already on the requested step. The target
            // is capped at MAX_PROGRESS, while the animator runs the "progress" property from the
            // old step to the new one.
            if (view.currentStep != currentStep) {
                view.targetProgress = currentStep <= CircleProgressStepsView.MAX_PROGRESS
                        ? (float) currentStep : CircleProgressStepsView.MAX_PROGRESS;
                int previousStep = view.currentStep;
                view.animator = ObjectAnimator.ofFloat(view, "progress", new float[]{previousStep, currentStep});
                // Example: going from step 2 to step 5 gives a delta of 3; going from 5 back to 2
                // gives -3, and the sign is dropped so the duration stays positive.
                int stepDelta = currentStep - previousStep;
                int stepDistance = stepDelta < 0 ? -stepDelta : stepDelta;
                // animation length grows with the number of steps covered
                view.animator.setDuration(stepDistance * CircleProgressStepsView.STEP_DURATION);
                view.animator.setInterpolator(new LinearInterpolator());
                view.animator.addListener(new StepAnimationEndListener(view, currentStep));
                view.animator.addUpdateListener(new StepAnimationUpdateListener(view));
                // currentStep is updated before the animation starts, so a second call made while
                // it runs compares against the new step.
                view.currentStep = currentStep;
                view.applyState(view.state);
                if (view.animator != null) {
                    view.animator.start();
                }
            }
        }
    }

    @Override
    public final void updateFragmentView(final String fragTag, final int index) {
        LogUtils.logDebug(logTag);
        // The review fragment uses its name as a single tag, while the other steps append the
        // index, so step 2's tag is its name followed by "2"; this keeps each question step a
        // separate fragment and back-stack entry.
        if (ReviewAndContactsFragment.CANONICAL_NAME.equals(fragTag)) {
            showFragment(createFragment(fragTag, index), fragTag);
        } else {
            showFragment(createFragment(fragTag, index), fragTag + index);
        }
    }

    @Override
    public final void showNavButton(final GetQuotesFlowActivityPresenter.NAV_BUTTON_POS position) {
        LogUtils.logDebug(logTag);
        // FIRST hides Back, MIDDLE shows both buttons, and LAST hides Back, relabels Next to
        // submit and shows the terms line.
        if (position == GetQuotesFlowActivityPresenter.NAV_BUTTON_POS.FIRST) {
            backButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next);
            termsText.setVisibility(View.GONE);
        } else if (position == GetQuotesFlowActivityPresenter.NAV_BUTTON_POS.MIDDLE) {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            backButton.setText(R.string.back);
            nextButton.setText(R.string.next);
            termsText.setVisibility(View.GONE);
        } else if (position == GetQuotesFlowActivityPresenter.NAV_BUTTON_POS.LAST) {
            backButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.submit);
            termsText.setVisibility(View.VISIBLE);
            final String suffix = getString(R.string.attributes_terms_and_conditions_placeholder);
            // nextButton already holds the submit label here, so the terms sentence names the
            // submit action.
            final String baseText = getString(R.string.attributes_terms_and_conditions, nextButton.getText(), suffix);
            final SpannableString spannable = new SpannableString(baseText);
            final int end = baseText.length();
            // The clickable span covers the last suffix.length() characters, so it lands on the
            // placeholder only when the formatted sentence ends with it.
            final int start = end - suffix.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public final void onClick(View widget) {
                    Intent intent = Utils.createUrlIntent(GetQuotesFlowActivity.this, "https://services.example/html/termsandconditions.php");
                    startActivity(intent);
                }

                @Override
                public final void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(ContextCompat.getColor(GetQuotesFlowActivity.this, R.color.heading_blue));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(spannable);
            // A ClickableSpan receives taps only with LinkMovementMethod set; the transparent
            // highlight hides the tap colour.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            termsText.setHighlightColor(Color.TRANSPARENT);
        }
    }

    @Override
    public final void verifyAndSubmit(String fragTag) {
        LogUtils.logDebug(logTag);
        final ReviewAndContactsFragment reviewAndContactsFragment = (ReviewAndContactsFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (reviewAndContactsFragment != null) {
            LogUtils.logDebug(ReviewAndContactsFragment.TAG);
            AuthenticationContext.VALIDATION_TYPE validationType = AuthenticationContext.VALIDATION_TYPE.VALIDATION_OTP;
            LogUtils.logDebug(ReviewAndContactsFragment.TAG);
            if (!reviewAndContactsFragment.hasInvalidInputs()) {
                if (reviewAndContactsFragment.numberLayout.getText().toString().trim().startsWith("0")) {
                    Toast.makeText(reviewAndContactsFragment.getContext(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
                } else if (validationType == AuthenticationContext.VALIDATION_TYPE.VALIDATION_OTP) {
                    reviewAndContactsFragment.authenticationContext.authenticate(reviewAndContactsFragment.buildConsumerDetails());
                }
            }
        }
    }

    @Override
    public final void verifyAndSubmitWithoutOtp(String fragTag) {
        LogUtils.logDebug(logTag);
        final ReviewAndContactsFragment reviewAndContactsFragment = (ReviewAndContactsFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
        if (reviewAndContactsFragment != null && !reviewAndContactsFragment.hasInvalidInputs()) {
            if (reviewAndContactsFragment.numberLayout.getText().toString().trim().startsWith("0")) {
                Toast.makeText(reviewAndContactsFragment.getContext(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
            } else {
                reviewAndContactsFragment.presenter.onContactsSubmitted(reviewAndContactsFragment.numberLayout.getText().toString().trim(), reviewAndContactsFragment.emailLayout.getText().toString().trim(), reviewAndContactsFragment.nameLayout.getText().toString().trim());
            }
        }
    }
}

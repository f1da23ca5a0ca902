/*
 * Hosts a step-by-step editing flow for one item, whose index comes from the intent extra "index".
 * A presenter built from the intent extras decides which flow fragment is shown and how the back
 * and next buttons look, by calling updateFragmentView and showNavButton. Each step is pushed onto
 * the fragment back stack, and every change in stack depth is reported back to the presenter.
 * Closing through the toolbar home button or the last back press finishes only after the
 * FilterHelper checks pass.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.base.ui.MessageDialog;
import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.mvpcontract.SelectionEditActivityContract;
import com.lannovel.android.selravo.ul.presenter.SelectionEditActivityPresenter;
import com.lannovel.android.selravo.ul.ui.fragment.GetQuotesFlowFragment;

/**
 * Selection flow fragment showing activity
 */
public class SelectionEditActivity extends BaseActivity implements View.OnClickListener, SelectionEditActivityContract.View {

    private final String TAG = LogUtils.makeTag(SelectionEditActivity.class.getSimpleName());
    private SelectionEditActivityContract.Presenter presenter;
    private View rootView;

    private TextView backButton;
    private TextView nextButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_edit);
        // The presenter is attached only at the end of onCreate, after the toolbar, listener and
        // buttons are set, so any call it makes back into this view finds the buttons assigned.
        presenter = new SelectionEditActivityPresenter(this, getIntent().getExtras());
        LogUtils.logDebug(TAG);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        // Registered here and removed in onDestroy, so the anonymous listener stops reporting to
        // the presenter once the activity is gone.
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        rootView = findViewById(R.id.root_view);
        backButton = findViewById(R.id.back_button);
        nextButton = findViewById(R.id.next_button);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        presenter.attachView(this);
    }


    @Override
    public void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    @Override
    public final View getRootView() {
        return rootView;
    }

    @Override
    public final void updateFragmentView(String fragTag, int dataListIndex) {

        LogUtils.logDebug(TAG);

        GetQuotesFlowFragment fragment = null;
        LogUtils.logDebug(TAG);
        Bundle arguments = new Bundle();
        arguments.putInt("index", dataListIndex);
        // Only the GetQuotesFlowFragment tag yields a fragment; any other tag leaves it null and
        // the method returns without changing the screen.
        if (GetQuotesFlowFragment.CANONICAL_NAME.equals(fragTag)) {
            fragment = GetQuotesFlowFragment.newInstance(arguments);
        }

        // The fragment tag and back stack name join the tag and the index, e.g. CANONICAL_NAME
        // with index 2 gives CANONICAL_NAME + "2", so each step gets its own entry.
        String fragmentTag = fragTag + dataListIndex;
        if (fragment == null) {
            LogUtils.logDebug(TAG);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment savedFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // A fragment already registered under this tag means this step is shown or stacked, so it
        // is not added twice.
        if (savedFragment != null) {
            LogUtils.logDebug(TAG);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, fragmentTag);
        transaction.addToBackStack(fragmentTag);
        // The transaction is committed even after the activity state has been saved, instead of
        // throwing; the change can then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }


    /**
     * FIRST and LAST hide the back button and differ only in the next button's label, while MIDDLE
     * shows both buttons.
     */
    @Override
    public final void showNavButton(SelectionEditActivityPresenter.NAV_BUTTON_POS navButtonPos) {
        LogUtils.logDebug(TAG);

        if (navButtonPos == SelectionEditActivityPresenter.NAV_BUTTON_POS.FIRST) {
            backButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next);

        } else if (navButtonPos == SelectionEditActivityPresenter.NAV_BUTTON_POS.MIDDLE) {
            backButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            backButton.setText(R.string.back);
            nextButton.setText(R.string.next);

        } else if (navButtonPos == SelectionEditActivityPresenter.NAV_BUTTON_POS.LAST) {
            backButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.submit);

        }
    }


    /**
     * Passes the new back stack depth to the presenter after every push or pop, including pops
     * made by the back button and the system back key.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {

        @Override
        public final void onBackStackChanged() {
            LogUtils.logDebug(TAG);
            if(presenter!=null){
                presenter.onBackStackChanged(getSupportFragmentManager().getBackStackEntryCount());
            }

        }
    };


    @Override
    public void onBackPressed() {
        LogUtils.logDebug(TAG);

        // With one step or none left, popping would empty the container, so the back key runs the
        // same exit check as the toolbar close button.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            LogUtils.logDebug(TAG);
            exitIfSelectionValid();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        if(menuItemId == android.R.id.home){
            exitIfSelectionValid();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Closes only when the item has a valid selection, otherwise asks the user to select values
    private void exitIfSelectionValid() {
        MessageDialog messageDialog;
        // getInt returns 0 when the extra is absent, so a missing index checks item 0.
        int indexNumber = getIntent().getExtras().getInt("index");
        if (!FilterHelper.hasSelectedChildren(indexNumber) && FilterHelper.isItemSelected(indexNumber)) {
            finish();
        } else {
            messageDialog = new MessageDialog(this);
            messageDialog.showMessage("Please select values", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            LogUtils.logDebug(TAG);
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
        } else if (v == nextButton) {
            UiUtils.hideKeyboard(this);

            // The presenter hears about next only while the label is not the submit text; in the
            // LAST state a click here just hides the keyboard.
            if (!nextButton.getText().toString().equals(getString(R.string.submit))) {
                presenter.onNextClicked();
            }
        }
    }
}

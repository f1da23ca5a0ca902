/*
 * Hosts the two-pane filter screen and relays events between the panes. A left-pane pick goes to
 * the right pane's presenter, a right-pane pick goes to the left pane's presenter, and both
 * fragments are found by their class-name tags. Reset and Apply taps go to
 * FilterActivityPresenter, which also supplies the shared FilterSession. refreshFilters redraws
 * both panes after the session changes.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.mvpcontract.FilterActivityContract;
import com.lannovel.android.selravo.ul.presenter.FilterActivityPresenter;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.adapter.BaseSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;
import com.lannovel.android.selravo.ul.ui.fragment.FilterLeftPaneFragment;
import com.lannovel.android.selravo.ul.ui.fragment.FilterRightPaneFragment;

public class FilterActivity extends BaseActivity implements View.OnClickListener,
        FilterActivityContract.View, FilterPaneController {

    private FilterActivityContract.Presenter presenter;
    private final String logTag = LogUtils.makeTag(FilterActivity.class.getSimpleName());
    private TextView resetButton;
    private TextView applyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(logTag);
        setContentView(R.layout.activity_filter);
        presenter = new FilterActivityPresenter(this);
        getSupportActionBar().setTitle(getString(R.string.filters));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Fragments are looked up by tag first, so a recreated activity reuses the instances the
        // fragment manager restored instead of stacking new ones on top.
        Fragment rightPaneFrag = fm.findFragmentByTag(FilterRightPaneFragment.className);
        if (rightPaneFrag == null) {
            rightPaneFrag = FilterRightPaneFragment.newInstance(getIntent().getExtras());
            fragmentTransaction.replace(R.id.right_pane_container, rightPaneFrag, FilterRightPaneFragment.className);
        }
        Fragment leftPaneFragment = fm.findFragmentByTag(FilterLeftPaneFragment.className);
        if (leftPaneFragment == null) {
            leftPaneFragment = FilterLeftPaneFragment.newInstance(getIntent().getExtras());
            fragmentTransaction.replace(R.id.left_pane_container, leftPaneFragment, FilterLeftPaneFragment.className);
        }
        // commitNow runs the transaction synchronously, so both panes are in the fragment manager
        // before the buttons are wired and the presenter is attached; if both already existed the
        // transaction is empty.
        fragmentTransaction.commitNow();
        resetButton = findViewById(R.id.reset_button);
        applyButton = findViewById(R.id.apply_button);
        resetButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        presenter.attachView(this);
    }

    private Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Reset and Apply only notify the presenter; this method changes no session state itself.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reset_button) {
            presenter.onResetFilter();
        } else if (view.getId() == R.id.apply_button) {
            presenter.onApplyFilter();
        }
    }

    @Override
    public final void onLeftPaneItemSelected(LeftPaneItem leftPaneItem) {
        LogUtils.logDebug(logTag);
        final FilterRightPaneFragment rightPaneFragment = (FilterRightPaneFragment) findFragment(FilterRightPaneFragment.className);
        if (rightPaneFragment != null) {
            LogUtils.logDebug(FilterRightPaneFragment.tag);
            if (rightPaneFragment.presenter != null) {
                rightPaneFragment.presenter.onRightPaneLeftItemSelected(leftPaneItem);
            }
        }

    }

    @Override
    public final void onSelectionItemSelected(SelectionItem selectionItem) {
        LogUtils.logDebug(logTag);
        final FilterLeftPaneFragment leftPaneFragment = (FilterLeftPaneFragment) findFragment(FilterLeftPaneFragment.className);
        if (leftPaneFragment != null) {
            LogUtils.logDebug(FilterLeftPaneFragment.tag);
            if (leftPaneFragment.presenter != null) {
                leftPaneFragment.presenter.onLeftPaneSelectionSelected(selectionItem);
            }
        }
    }

    @Override
    public final FilterSession getFilterSession() {
        return presenter.getSession();
    }

    @Override
    public final void refreshFilters() {
        LogUtils.logDebug(logTag);
        final FilterRightPaneFragment rightPaneFragment = (FilterRightPaneFragment) findFragment(FilterRightPaneFragment.className);
        if(rightPaneFragment != null) {
            if(rightPaneFragment.recyclerView != null && rightPaneFragment.recyclerView.getAdapter() != null) {
                final BaseSelectionAdapter rightPaneAdapter = (BaseSelectionAdapter) rightPaneFragment.recyclerView.getAdapter();
                if(!FilterHelper.isListInSession(rightPaneFragment.paneController.getFilterSession(), rightPaneAdapter.getItems())
                        && rightPaneAdapter.getItems() != null) {
                    rightPaneFragment.recyclerView.setAdapter(null);
                } else {
                    rightPaneAdapter.notifyDataSetChanged();
                }
            }
        }
        final FilterLeftPaneFragment leftPaneFragment = (FilterLeftPaneFragment) findFragment(FilterLeftPaneFragment.className);
        if(leftPaneFragment != null) {
            if(leftPaneFragment.adapter != null) {
                leftPaneFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}

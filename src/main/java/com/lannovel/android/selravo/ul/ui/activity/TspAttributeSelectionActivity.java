/*
 * Lets the user pick options for one attribute from a list, in single-select or multi-select form,
 * while a presenter built from the launch extras decides what to show and handles the result.
 * onCreate wires the toolbar, list and done button, and only then attaches this view to the
 * presenter. The presenter talks back through setToolBarTitle and showAttributeOptions. Row clicks
 * and the done button are passed on to the presenter, and onDestroy detaches the view before the
 * activity's own teardown.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.mvpcontract.TspAttributeSelectionActivityContract;
import com.lannovel.android.selravo.ul.presenter.TspAttributeSelectionActivityPresenter;
import com.lannovel.android.selravo.ul.ui.components.adapter.BaseSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.FilterMultiSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.FilterSingleSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

public class TspAttributeSelectionActivity extends BaseActivity implements View.OnClickListener, TspAttributeSelectionActivityContract.View {

    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private TextView doneButton;
    private final String logTag = LogUtils.makeTag(TspAttributeSelectionActivity.class.getSimpleName());
    private TspAttributeSelectionActivityContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(logTag);
        setContentView(R.layout.activity_tsp_attribute_selection);
        // The presenter is created before any view is looked up, but it is not attached until the
        // end of onCreate.
        presenter = new TspAttributeSelectionActivityPresenter(this, getIntent().getExtras());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is blanked because titles go into tvToolbarTitle through
        // setToolBarTitle. The up button shows a close icon.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);

        toolbarTitle = findViewById(R.id.tvToolbarTitle);

        recyclerView = findViewById(R.id.recyclerview);
        doneButton = findViewById(R.id.done_button);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        doneButton.setOnClickListener(this);
        // Attaching last means every field the View methods use is already assigned by the time
        // the presenter can reach this view.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        // Detaching first ends the presenter's link to this view before the activity's own
        // teardown runs.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the done button registers this listener; any other id is ignored.
        if (v.getId() == R.id.done_button) {
            presenter.onDoneClicked();
        }
    }

    @Override
    public MVPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setToolBarTitle(String title) {
        LogUtils.logDebug(logTag);
        toolbarTitle.setText(title);
    }

    @Override
    public void showAttributeOptions(List<? extends SelectionItem> items, boolean isMultiSelect) {
        LogUtils.logDebug(logTag);
        // A new adapter is built on each call, replacing any earlier one together with its click
        // listener.
        BaseSelectionAdapter recyclerAdapter = getAdapter(isMultiSelect);
        // The cast is unchecked and only changes the static type of the wildcard list. It does not
        // copy it.
        recyclerAdapter.setItems((List<SelectionItem>) items);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After each row click the rows on screen are redrawn so their selection marks
                // update. Then the presenter is told of the click.
                int start = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                recyclerView.getAdapter().notifyItemRangeChanged(start, end + 1);
                presenter.onOptionClicked();
            }
        });
    }

    /**
     * Picks the adapter class from isMultiSelect: true gives FilterMultiSelectionAdapter and false
     * gives FilterSingleSelectionAdapter, both bound to this activity.
     */
    private BaseSelectionAdapter getAdapter(boolean isMultiSelect) {
        LogUtils.logDebug(logTag);
        BaseSelectionAdapter baseSelectionAdapter;
        if (isMultiSelect) {
            baseSelectionAdapter = new FilterMultiSelectionAdapter(this);
        } else {
            baseSelectionAdapter = new FilterSingleSelectionAdapter(this);
        }
        return baseSelectionAdapter;
    }
}

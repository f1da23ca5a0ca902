/*
 * A fragment for the left pane of a filter screen: a vertical list of LeftPaneItem rows, where
 * each tap is passed to FilterLeftPanePresenter. onAttach requires the host to implement
 * FilterPaneController and keeps it. onCreate then builds the presenter from the context, the
 * fragment arguments and that controller, so the attach step has to come first. setupViews creates
 * the adapter that showLeftPaneItems later fills, so showLeftPaneItems depends on setupViews
 * having run.
 */
package com.lannovel.android.selravo.ul.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.ui.BaseMvpFragment;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.mvpcontract.FilterLeftPaneContract;
import com.lannovel.android.selravo.ul.presenter.FilterLeftPanePresenter;
import com.lannovel.android.selravo.ul.ui.activity.FilterPaneController;
import com.lannovel.android.selravo.ul.ui.components.adapter.FilterLeftPaneAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;

import java.util.List;

public class FilterLeftPaneFragment extends BaseMvpFragment<FilterLeftPaneContract.Presenter, FilterLeftPaneContract.View> implements FilterLeftPaneContract.View {

    public static final  String                   tag       = LogUtils.makeTag(FilterLeftPaneFragment.class.getSimpleName());
    public static final  String                   className = FilterLeftPaneFragment.class.getCanonicalName();
    public               FilterLeftPaneAdapter    adapter;
    public               FilterLeftPaneContract.Presenter presenter;
    private              FilterPaneController     paneController;

    /**
     * The bundle becomes the fragment arguments, which onCreate passes on to the presenter.
     */
    public static FilterLeftPaneFragment newInstance(Bundle bundle) {
        FilterLeftPaneFragment filterLeftPaneFragment = new FilterLeftPaneFragment();
        filterLeftPaneFragment.setArguments(bundle);
        return filterLeftPaneFragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement FilterPaneController fails here with
        // IllegalArgumentException, before onCreate can need paneController.
        if (!(context instanceof FilterPaneController)) {
            throw new IllegalArgumentException("FilterActivity should implement FilterPaneController");
        }
        paneController = (FilterPaneController) context;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(tag);
        presenter = new FilterLeftPanePresenter(getContext(), getArguments(), paneController);
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.logDebug(tag);
        // attachToRoot is false, so the view is returned unattached and the fragment's container
        // adds it.
        return inflater.inflate(R.layout.filter_leftpane_fragment, container, false);
    }

    @Override public final MVPPresenter getPresenter() {
        return presenter;
    }

    @Override public final void setupViews(View rootView) {
        LogUtils.logDebug(tag);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);

        adapter = new FilterLeftPaneAdapter(getContext());
        adapter.clickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each row view carries its LeftPaneItem as its view tag, and the cast relies on
                // the adapter having set it.
                LeftPaneItem leftPaneItem = (LeftPaneItem) v.getTag();
                presenter.onLeftPaneItemSelected(leftPaneItem);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override public final void showLeftPaneItems(List<? extends LeftPaneItem> items) {
        LogUtils.logDebug(tag);
        // The adapter's list reference is replaced and every row is redrawn. adapter is only set
        // in setupViews, so that must have run first.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}

/*
 * A fragment for the right pane of a filter screen: a list of SelectionItem rows in single- or
 * multi-select form, with an optional search field that filters the rows. As in the left pane,
 * onAttach requires a FilterPaneController host and onCreate builds FilterRightPanePresenter from
 * it. setupViews binds recyclerView and searchEditText and sets their layout. showSelectionItems
 * installs a new adapter on each call and sends row taps to the presenter. showSearch hides or
 * shows the search field. When shown, it adds a TextWatcher that switches the clear icon and its
 * touch listener and passes each text to the current adapter's Filter. Both views are shared
 * fields, so setupViews has to run before showSelectionItems or showSearch.
 */
package com.lannovel.android.selravo.ul.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.ui.BaseMvpFragment;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.mvpcontract.FilterRightPaneContract;
import com.lannovel.android.selravo.ul.presenter.FilterRightPanePresenter;
import com.lannovel.android.selravo.ul.ui.activity.FilterPaneController;
import com.lannovel.android.selravo.ul.ui.components.adapter.BaseSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.FilterMultiSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.FilterSingleSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

public class FilterRightPaneFragment extends BaseMvpFragment<FilterRightPaneContract.Presenter, FilterRightPaneContract.View> implements FilterRightPaneContract.View {

    public static final  String               tag          = LogUtils.makeTag(FilterRightPaneFragment.class.getSimpleName());
    public static final  String               className    = FilterRightPaneFragment.class.getCanonicalName();
    public               FilterRightPaneContract.Presenter presenter;
    public               RecyclerView         recyclerView;
    public               FilterPaneController paneController;
    /**
     * This is bound in setupViews and read by both the clear-touch listener and the text watcher.
     */
    EditText      searchEditText;
    // Clears the search text when the touch is released over the clear icon area.
    View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The raw screen X of the release is compared with the field's right edge minus
                // its right padding, where the compound drawable sits, shifted by 150. Returning
                // true consumes that release; any other touch returns false so the field handles
                // it normally.
                if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getTotalPaddingRight()) + 150) {
                    searchEditText.setText("");
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * The bundle becomes the fragment arguments. Unlike the left pane, onCreate does not pass
     * those arguments to the presenter.
     */
    public static FilterRightPaneFragment newInstance(Bundle bundle) {
        FilterRightPaneFragment rightPaneFragment = new FilterRightPaneFragment();
        rightPaneFragment.setArguments(bundle);
        return rightPaneFragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FilterPaneController fails with IllegalArgumentException
        // before onCreate builds the presenter.
        if (!(context instanceof FilterPaneController)) {
            throw new IllegalArgumentException("FilterActivity should implement FilterPaneController");
        }
        paneController = (FilterPaneController) context;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(tag);
        Context context = getContext();
        presenter = new FilterRightPanePresenter(context, paneController);
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.logDebug(tag);
        return inflater.inflate(R.layout.filter_rightpane_fragment, container, false);
    }

    @Override public final MVPPresenter getPresenter() {
        return presenter;
    }

    @Override public final void setupViews(View rootView) {
        LogUtils.logDebug(tag);
        // No adapter is set here; the list stays empty until showSelectionItems installs one.
        recyclerView = rootView.findViewById(R.id.recyclerview);
        searchEditText = rootView.findViewById(R.id.searchEditText);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override public final void showSelectionItems(List<? extends SelectionItem> items, String identifier, boolean isMultiSelect) {
        LogUtils.logDebug(tag);

        LogUtils.logDebug(tag);

        // A fresh adapter is built on every call, its type chosen by isMultiSelect. identifier is
        // unused.
        BaseSelectionAdapter adapter = null;
        if (isMultiSelect) {
            adapter = new FilterMultiSelectionAdapter(getContext());
        } else {
            adapter = new FilterSingleSelectionAdapter(getContext());
        }
        // The items are handed to the adapter before it is attached, so the first layout already
        // has the rows.
        adapter.setItems(items);

        recyclerView.setAdapter(adapter);
        // Each row view is expected to carry its SelectionItem as its view tag, which the cast
        // below relies on.
        adapter.setClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The rows are redrawn before the presenter is told, so the choice shows at once.
                recyclerView.getAdapter().notifyDataSetChanged();
                SelectionItem selectionItem = (SelectionItem) v.getTag();
                presenter.onRightPaneSelectionSelected(selectionItem);
            }
        });
    }

    @Override public final void showSearch(boolean enable) {
        LogUtils.logDebug(tag);
        // Disabling only hides the field; a watcher added by an earlier call stays in place.
        if (!enable) {
            searchEditText.setVisibility(View.GONE);
        } else {
            searchEditText.setVisibility(View.VISIBLE);
            // Both drawables are loaded once per call and captured by the watcher, which switches
            // between them.
            final Drawable searchDrawable = getContext().getResources().getDrawable(R.drawable.ic_search_filter);
            final Drawable clearDrawable = getContext().getResources().getDrawable(R.drawable.ic_close_filter);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text shows only the search icon and removes the touch listener. Typing
                    // "a" adds the clear icon on the right and the clear listener. Clearing sets
                    // "", which runs this method again with length 0 and removes the icon.
                    if (s.length() == 0) {
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
                        searchEditText.setOnTouchListener(null);
                    } else {
                        searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, clearDrawable, null);
                        searchEditText.setOnTouchListener(clearTouchListener);
                    }

                    // Filtering only runs once showSelectionItems has set an adapter. The cast
                    // requires every adapter installed there to implement Filterable, and
                    // Filter.filter does its work off the main thread and publishes the results
                    // afterwards.
                    if (recyclerView.getAdapter() != null) {
                        ((Filterable) recyclerView.getAdapter()).getFilter().filter(s);
                    }
                }

                @Override public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}

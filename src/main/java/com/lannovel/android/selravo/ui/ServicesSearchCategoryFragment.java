/*
 * Fetches the subcategories of one category from the server when the view is created, then shows
 * them in an ExpandableListView through SearchCategoryAdapter. Any text already typed in the host
 * activity's search field is applied as a filter. A tapped service becomes the activity result and
 * closes the activity. The static hideProgress and showCategories are the entry points for the
 * response path, and the request is cancelled with the view.
 */
package com.lannovel.android.selravo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.model.components.SubCatModel;
import com.lannovel.android.selravo.model.components.SubCatServiceModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.ui.adapters.SearchCategoryAdapter;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.List;

/**
 * The subcategories of the category in the arguments (key_category_id) with their services, from
 * the server; the text typed in the activity filters them.
 */
public class ServicesSearchCategoryFragment extends Fragment implements SearchCategoryAdapter.ItemClickListener {

    public static final String TAG = "ServicesSearchCategoryFragment";
    final String logTag = LogUtils.makeTag(TAG);

    View resultsView;
    View emptyView;
    SearchCategoryAdapter adapter;
    private View progressView;
    private LannovelNetworkRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_search_category_fragment, container, false);
        resultsView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        progressView = view.findViewById(R.id.progress);
        // Without arguments the parent id is 0, sent as "0", so the request still runs.
        long parentId = getArguments() == null ? 0L : getArguments().getLong("key_category_id");
        // The request is kept so that onDestroyView can cancel it.
        request = ServicesAPIManager.fetchCategories(String.valueOf(parentId), new SubCategoriesCallback(this));
        request.execute();
        return view;
    }

    static void hideProgress(ServicesSearchCategoryFragment fragment) {
        fragment.progressView.setVisibility(View.GONE);
    }

    static void showCategories(ServicesSearchCategoryFragment fragment, List<SubCatModel> categories) {
        // Each response builds a new adapter, with this fragment as its click listener.
        fragment.adapter = new SearchCategoryAdapter(categories);
        fragment.adapter.itemClickListener = fragment;
        ((ExpandableListView) fragment.resultsView).setAdapter(fragment.adapter);
        // The host must be ServicesSearchCategoryActvity; text typed before the list arrived is
        // applied now, so "  plumb " filters by "plumb", while an empty field leaves the list
        // unfiltered.
        String query = ((ServicesSearchCategoryActvity) fragment.getActivity()).searchField.getText().toString().trim();
        if (!query.isEmpty()) {
            fragment.adapter.getFilter().filter(query);
        }
    }

    @Override
    public void onItemClick(SubCatServiceModel service, long categoryId) {
        Intent result = new Intent();
        // The category id comes from the adapter's click rather than the arguments.
        result.putExtra("service", service);
        result.putExtra("categoryId", categoryId);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroyView();
    }
}

/*
 * Lists the service types of the subcategory held in the activity's shared SearchAttributeSession
 * and turns a tap into the session's chosen service. onCreateView builds an empty string adapter
 * and starts the request at once. A good reply fills the list with names and stores the full
 * models in session.subCategories, so list positions and session entries line up index for index.
 * onItemClick reads that list back by position, writes serviceId and serviceName, and moves on to
 * SearchAttributesFragment. The host must implement IAttributeSessionController and be a
 * SearchInputActivity, and the request is cancelled when the view goes away.
 */
package com.lannovel.android.selravo.instaconnect.fragment.search;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.activity.search.SearchInputActivity;
import com.lannovel.android.selravo.instaconnect.controller.IAttributeSessionController;
import com.lannovel.android.selravo.instaconnect.controller.SearchAttributeSession;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.SearchSubCategoryModel;
import com.lannovel.android.selravo.instaconnect.models.SearchSubCategoryResponse;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;

/**
 * The service types of the session's subcategory, for a link that names none. A pick becomes the
 * session's service and opens its questions.
 */
public class SearchServiceTypesFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "SearchServiceTypesFragment";
    private static final String logTag = LogUtils.makeTag(SearchServiceTypesFragment.class.getSimpleName());
    /**
     * Holds only the display names; the models behind them live in session.subCategories in the
     * same order.
     */
    private ArrayAdapter<String> adapter;
    private View progressView;
    /**
     * Kept so onDestroyView can cancel a request that is still in flight.
     */
    private LannovelNetworkRequest<SearchSubCategoryResponse> serviceTypesRequest;

    public static SearchServiceTypesFragment newInstance() {
        return new SearchServiceTypesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_service_types_fragment, container, false);
        ListView listView = view.findViewById(R.id.listData);
        // The backing list starts empty; names arrive only through onSuccess.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        progressView = view.findViewById(R.id.progress_layout);
        loadServiceTypes();
        return view;
    }

    /**
     * Casts the host activity on every call, so a host that does not implement
     * IAttributeSessionController throws ClassCastException here.
     */
    private SearchAttributeSession getSession() {
        return ((IAttributeSessionController) getActivity()).getSession();
    }

    private void loadServiceTypes() {
        // Stays visible until one of the two callbacks hides it.
        progressView.setVisibility(View.VISIBLE);
        serviceTypesRequest = ServicesAPIManager.getServiceTypes(getSession().subCategoryId, new LannovelNetworkRequest.Callback<SearchSubCategoryResponse>() {
            @Override
            public void onSuccess(SearchSubCategoryResponse response) {
                progressView.setVisibility(View.GONE);
                // A reply counts only if success reads "true" in any letter case and data is
                // present. Otherwise the list keeps what it showed and session.subCategories is
                // left unchanged.
                if (response != null && "true".equalsIgnoreCase(response.success) && response.data != null) {
                    // Stored before the adapter is filled, so onItemClick's position lookup sees
                    // the same order as the visible list.
                    getSession().subCategories = response.data;
                    // Clearing before adding replaces earlier names instead of appending a second
                    // copy.
                    adapter.clear();
                    for (SearchSubCategoryModel serviceType : response.data) {
                        adapter.add(serviceType.catName);
                    }
                } else {
                    ToastSingleton.getInstance();
                    ToastSingleton.showToastResource(R.string.please_try_again);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.logDebug(logTag);
                progressView.setVisibility(View.GONE);
                ToastSingleton.getInstance();
                // Error code 1001 gets the network message; any other code gets the generic retry
                // message.
                ToastSingleton.showToastResource(errorCode == 1001 ? R.string.network_error : R.string.please_try_again);
            }
        });
        serviceTypesRequest.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchAttributeSession session = getSession();
        // The position indexes session.subCategories. It matches the tapped row only because
        // onSuccess filled both lists from the same response.data.
        SearchSubCategoryModel serviceType = session.subCategories.get(position);
        session.serviceId = serviceType.id;
        session.serviceName = serviceType.catName;
        // Back returns to this list, so answers kept for an earlier service type are dropped.
        session.attributeMap.clear();
        ((SearchInputActivity) getActivity()).showFragment(new SearchAttributesFragment(), SearchAttributesFragment.TAG);
    }

    @Override
    public void onDestroyView() {
        if (serviceTypesRequest != null) {
            // Cancelling keeps late callbacks from touching progressView and the adapter after the
            // view is gone.
            serviceTypesRequest.cancel();
        }
        super.onDestroyView();
    }
}

/*
 * Loads the service's attributes from the server and rebuilds the questions layout from them
 * whenever an answer changes. Each rebuild copies the selected value ids of every attribute,
 * nested ones included, into the session's attributeMap. The hosting activity must implement
 * IAttributeSessionController, since it owns the session and is handed to the layout. The search
 * button rebinds the questions and moves on only when no widget is left. It then asks for a
 * locality or sends the answers to SearchProcessing, and values picked on another screen come back
 * through onActivityResult.
 */
package com.lannovel.android.selravo.instaconnect.fragment.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.activity.cityLocality.SelectLocalityActivity;
import com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing;
import com.lannovel.android.selravo.instaconnect.controller.IAttributeSessionController;
import com.lannovel.android.selravo.instaconnect.controller.SearchAttributeSession;
import com.lannovel.android.selravo.instaconnect.controller.ServicesOptionSelectCallback;
import com.lannovel.android.selravo.instaconnect.customview.ServicesQuestionsLayout;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeResponse;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The questions of the chosen service type, one step at a time: the main attribute (index 0)
 * first, then the questions its answers open, then the other attributes. Search moves on to the
 * next open question, and once none is left starts SearchProcessing with the answers.
 */
public class SearchAttributesFragment extends Fragment implements ServicesOptionSelectCallback, View.OnClickListener {
    public static final String TAG = "SearchAttributesFragment";
    static final String logTag = LogUtils.makeTag(SearchAttributesFragment.class.getSimpleName());
    private ServicesQuestionsLayout questionsLayout;
    private View progressView;
    private ArrayList<SearchAttributeModel> attributes;
    /**
     * Passed to the first bindAttribute call only, then set to null.
     */
    private ArrayList<String> preselectedAttributes;
    /**
     * Kept so that onDestroyView can cancel a load that is still running.
     */
    private LannovelNetworkRequest<SearchAttributeResponse> attributesRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_attributes_fragment, container, false);
        questionsLayout = view.findViewById(R.id.questions_layout);
        questionsLayout.setAttributeController((IAttributeSessionController) getActivity());
        questionsLayout.setLastQuestionCallbacks(this);
        progressView = view.findViewById(R.id.progress_layout);
        progressView.setOnTouchListener(new ConsumingTouchListener(this));
        view.findViewById(R.id.search_button).setOnClickListener(this);
        if (getArguments() != null) {
            // With no arguments, or without this key, the first binding gets null preselections.
            preselectedAttributes = getArguments().getStringArrayList("preselected_attributes");
        }
        // The load runs on every onCreateView, so a recreated view fetches the attributes again.
        loadAttributes();
        return view;
    }

    private SearchAttributeSession getSession() {
        // Read from the activity on each call rather than cached in a field.
        return ((IAttributeSessionController) getActivity()).getSession();
    }

    private void loadAttributes() {
        // The overlay goes up first, and both callbacks take it down.
        progressView.setVisibility(View.VISIBLE);
        attributesRequest = ServicesAPIManager.getSearchAttributes(getSession().serviceId,
                ServicesContext.INSTANCE.factory.getConfig().getLanguageCode(),
                new LannovelNetworkRequest.Callback<SearchAttributeResponse>() {
                    @Override
                    public void onSuccess(SearchAttributeResponse response) {
                        progressView.setVisibility(View.GONE);
                        // success is compared as text, ignoring case. A null response, a flag that
                        // is not true, and missing or empty data all end in the try-again toast,
                        // with attributes left as they were.
                        if (response != null && "true".equalsIgnoreCase(response.success) && response.data != null && !response.data.isEmpty()) {
                            // attributes is null until this point, which makes onClick and
                            // onActivityResult ignore any earlier calls.
                            attributes = response.data;
                            showQuestions();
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
                        // Error code 1001 gets the network-error text; any other code gets the
                        // try-again text.
                        ToastSingleton.showToastResource(errorCode == 1001 ? R.string.network_error : R.string.please_try_again);
                    }
                });
        attributesRequest.execute();
    }

    /**
     * Binds the questions again from the answers so far; the preselected values apply to the
     * first binding only.
     */
    private void showQuestions() {
        // Both the child views and the widgets list are emptied, so the binding starts from
        // nothing; onClick reads an empty widgets list afterwards as no question left.
        questionsLayout.removeAllViews();
        questionsLayout.widgets.clear();
        // Index 0 is bound as the main attribute; the loader accepts only non-empty data, so it
        // exists.
        questionsLayout.bindAttribute(attributes.get(0), preselectedAttributes);
        questionsLayout.bindOtherServices(attributes);
        preselectedAttributes = null;
        // Runs after binding, so the session matches the values marked in the models.
        collectSelections(attributes, getSession().attributeMap);
    }

    /**
     * Keeps the session's attribute id to selected value ids map in step with the answers.
     */
    private static void collectSelections(List<SearchAttributeModel> attributeModels, HashMap<Integer, ArrayList<Integer>> selections) {
        for (SearchAttributeModel attribute : attributeModels) {
            // Attributes with no values are skipped whole, their children included, since children
            // hang off values.
            if (attribute.attributeValues == null) {
                continue;
            }
            ArrayList<Integer> selected = attribute.getSelectedValuesId();
            if (selected.isEmpty()) {
                // Clearing an answer removes its key, so the map never holds an empty list. If two
                // attributes share an id, the later one in the walk decides the entry.
                selections.remove(attribute.attributeId);
            } else {
                selections.put(attribute.attributeId, selected);
            }
            // The children of every value are walked, picked or not.
            for (SearchValueModel value : attribute.attributeValues) {
                if (value.childAttributes != null) {
                    collectSelections(value.childAttributes, selections);
                }
            }
        }
    }

    /**
     * Depth-first search: each attribute is checked before its values' children, and the first
     * match in list order wins. It returns null when the id is nowhere in the tree.
     */
    private static SearchAttributeModel findAttribute(List<SearchAttributeModel> attributeModels, int attributeId) {
        for (SearchAttributeModel attribute : attributeModels) {
            if (attribute.attributeId == attributeId) {
                return attribute;
            }
            if (attribute.attributeValues != null) {
                for (SearchValueModel value : attribute.attributeValues) {
                    SearchAttributeModel child = value.childAttributes == null ? null : findAttribute(value.childAttributes, attributeId);
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the attributes have loaded.
        if (attributes == null) {
            return;
        }
        // The layout's own check decides; on failure a toast asks for values and nothing is
        // rebound.
        if (!questionsLayout.hasSelectedOptions()) {
            ToastSingleton.getInstance();
            ToastSingleton.showToast(getString(R.string.select_values));
            return;
        }
        // Rebinding first lets new answers add questions; while any widget remains, the user stays
        // on this screen.
        showQuestions();
        if (!questionsLayout.widgets.isEmpty()) {
            return;
        }
        SearchAttributeSession session = getSession();
        // A localityId of 0 is treated as not yet chosen.
        if (session.localityId == 0L) {
            // No locality yet: the list opens and must be answered; the pick returns to the
            // activity like any locality pick (request 101).
            Intent localityIntent = new Intent(getActivity(), SelectLocalityActivity.class);
            localityIntent.putExtra("cityId", ServicesContext.INSTANCE.factory.getCityProvider().getCityId());
            localityIntent.putExtra("isLocalityCompulsory", true);
            getActivity().startActivityForResult(localityIntent, 101);
            return;
        }
        // Keys become strings for the extra; for example, attribute 12 with values [3, 5] travels
        // as "12" mapped to [3, 5].
        HashMap<String, ArrayList<Integer>> selections = new HashMap<>();
        for (Map.Entry<Integer, ArrayList<Integer>> entry : session.attributeMap.entrySet()) {
            selections.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        Intent intent = new Intent(getActivity(), SearchProcessing.class);
        intent.putExtra("service_metatype", session.serviceMetaType);
        intent.putExtra("serviceName", session.serviceName);
        intent.putExtra("searchLocality", session.localityName);
        // The phone number is read from MyData at the time of the search, not from the session.
        intent.putExtra("phoneNumber", MyData.getInstance(getActivity().getApplicationContext()).getPhoneNumber());
        intent.putExtra("catId", session.categoryId);
        intent.putExtra("subCatId", session.subCategoryId);
        intent.putExtra("serviceId", session.serviceId);
        intent.putExtra("attributes", selections);
        intent.putExtra("localityId", session.localityId);
        intent.putExtra("city", ServicesContext.INSTANCE.factory.getCityProvider().getCityName());
        intent.putExtra("cityId", ServicesContext.INSTANCE.factory.getCityProvider().getCityId());
        startActivity(intent);
    }

    /**
     * The values screen (request 300, forwarded by the activity) returns the attribute's
     * selected value ids.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled only for request 300 with RESULT_OK and data, after the attributes have loaded;
        // anything else is ignored.
        if (requestCode != 300 || resultCode != Activity.RESULT_OK || data == null || attributes == null) {
            return;
        }
        // A missing attribute_id extra reads as 0.
        SearchAttributeModel attribute = findAttribute(attributes, data.getIntExtra("attribute_id", 0));
        ArrayList<Integer> selected = data.getIntegerArrayListExtra("selected_values");
        if (attribute == null || selected == null) {
            return;
        }
        // Every value is set from the returned ids, so values that did not come back become
        // unselected.
        for (SearchValueModel value : attribute.attributeValues) {
            value.isSelected = selected.contains(value.valueId);
        }
        // The attribute's flag follows whether the returned list is empty.
        attribute.isAnyOptionsSelected = !selected.isEmpty();
        // The rebind also rewrites attributeMap through showQuestions.
        showQuestions();
    }

    /**
     * The question layout takes the widgets' selections and reports through
     * onLastQuestionStateChanged.
     */
    @Override
    public void onOptionSelected() {
    }

    @Override
    public void onLastQuestionStateChanged(boolean answered) {
        // Recomputes the whole map from the models on each change rather than patching a single
        // entry.
        collectSelections(attributes, getSession().attributeMap);
    }

    @Override
    public void onDestroyView() {
        if (attributesRequest != null) {
            // A load still running is cancelled before the views go.
            attributesRequest.cancel();
        }
        super.onDestroyView();
    }
}

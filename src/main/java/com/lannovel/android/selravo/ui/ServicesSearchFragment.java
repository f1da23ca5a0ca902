/*
 * Runs the service search screen. Text typed into an AutoCompleteTextView triggers
 * keyword-suggestion requests, whose callback receives this fragment. A chosen suggestion becomes
 * a ContentValues row in the recent-search table and then a ServiceTypeModel for the next screen.
 * Recent searches are read from DataProvider.RECENT_SEARCH_URI on every resume and kept in
 * recentRows beside the shown strings, so a tap's position indexes both. New picks and replayed
 * recent searches both go through saveRecentSearch and openService with the same columns, which is
 * what lets a stored row be replayed later.
 */
package com.lannovel.android.selravo.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.database.DataProvider;
import com.lannovel.android.selravo.database.DatabaseHelper.ServicesRecentSearch;
import com.lannovel.android.selravo.model.SearchResponseModel;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.network.BaseAPIManager;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for a service: typed text asks the server for keyword suggestions, and a picked suggestion
 * (or a recent search) opens that service's screen and is kept as the newest recent search.
 */
public class ServicesSearchFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener {

    public static final String TAG = "ServicesSearchFragment";
    public static final String FRAGMENT_TAG = TAG;
    /**
     * The recent searches kept; a new one beyond this replaces the oldest.
     */
    private static final int MAX_RECENT_SEARCHES = 5;

    AutoCompleteTextView searchEditText;
    ArrayAdapter<String> adapter;
    /**
     * suggestionSets is what findSuggestionSet searches by suggestion text; both lists are package
     * fields reachable by the helper classes.
     */
    List<String> suggestions = new ArrayList<>();
    ArrayList<SearchResponseModel.SuggestionSet> suggestionSets = new ArrayList<>();
    /**
     * Only the latest suggestions request is kept; each new one cancels it.
     */
    private LannovelNetworkRequest<SearchResponseModel> suggestionsRequest;
    private ListView recentList;
    private View recentTitle;
    /**
     * Holds the full rows of the shown recent searches in list order, so a tapped position gives
     * back every stored column.
     */
    private final ArrayList<ContentValues> recentRows = new ArrayList<>();

    public static ServicesSearchFragment newInstance() {
        return new ServicesSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_search_fragment, container, false);
        searchEditText = view.findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnItemClickListener(new ItemClickListener(this));
        searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        view.findViewById(R.id.search_back).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.search_button).setOnClickListener(new SearchClickListener(this));
        recentTitle = view.findViewById(R.id.recent_title);
        recentList = view.findViewById(R.id.recent_list);
        recentList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once, so the list follows rows saved or removed
        // while the screen was away.
        loadRecentSearches();
    }

    /**
     * The recent searches, newest first, as "serviceType=subCategory" rows.
     */
    private void loadRecentSearches() {
        // Cleared together with items, keeping recentRows and the adapter's strings index-aligned.
        recentRows.clear();
        ArrayList<String> items = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(DataProvider.RECENT_SEARCH_URI, null, null, null,
                ServicesRecentSearch.COL_ID + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                recentRows.add(row);
                String subCategory = row.getAsString(ServicesRecentSearch.COL_SUBCAT);
                // For example, link name Plumbing with subcategory Home shows as Plumbing=Home,
                // while an empty or null subcategory shows just Plumbing.
                items.add(row.getAsString(ServicesRecentSearch.COL_LINK_NAME) + (TextUtils.isEmpty(subCategory) ? "" : "=" + subCategory));
            }
            cursor.close();
        }
        recentList.setAdapter(new SearchHistoryAdapter(getActivity(), items));
        recentTitle.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A recent search opens its service again and becomes the newest.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A copy without COL_ID, so the reinsert gets a fresh id and, under the descending order,
        // comes first.
        ContentValues row = new ContentValues(recentRows.get(position));
        row.remove(ServicesRecentSearch.COL_ID);
        // The old row is deleted synchronously before the reinsert, so the same search does not
        // appear twice.
        getActivity().getContentResolver().delete(DataProvider.RECENT_SEARCH_URI, ServicesRecentSearch.COL_ID + "=?",
                new String[]{String.valueOf(recentRows.get(position).getAsLong(ServicesRecentSearch.COL_ID))});
        // Because the delete has already run, a full list of 5 counts as 4 here, and nothing else
        // is trimmed.
        saveRecentSearch(row);
        // Attributes are null, so a replayed search opens without an attribute list.
        openService(row, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each change of the typed text asks for the suggestions of the new text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        // Empty or whitespace-only text sends nothing, and text equal to a known suggestion
        // ignoring case is not asked again, as when the drop-down writes a pick into the field.
        if (!query.isEmpty() && findSuggestionSet(this, query) == null) {
            requestSuggestions(query);
        }
    }

    private void requestSuggestions(String query) {
        // Cancelling the older request leaves only the newest text's request pending.
        if (suggestionsRequest != null) {
            suggestionsRequest.cancel();
        }
        suggestionsRequest = BaseAPIManager.getKeywordSuggestions(query, new SearchSuggestionsCallback(this));
        suggestionsRequest.execute();
    }

    /**
     * The suggestion set whose suggestion is the query (ignoring case), or null.
     */
    static SearchResponseModel.SuggestionSet findSuggestionSet(ServicesSearchFragment fragment, String query) {
        // A null list finds nothing.
        if (fragment.suggestionSets == null) {
            return null;
        }
        for (SearchResponseModel.SuggestionSet suggestionSet : fragment.suggestionSets) {
            // The first match wins: with sets "Plumber" and "plumber", the query "PLUMBER" returns
            // the first.
            if (query.equalsIgnoreCase(suggestionSet.getSuggestion())) {
                return suggestionSet;
            }
        }
        return null;
    }

    /**
     * A query that is no suggestion shows the suggestions the server has for it.
     */
    static void performSearch(ServicesSearchFragment fragment, String query) {
        // Unlike afterTextChanged, this always sends a request, even for text that matches a known
        // suggestion.
        fragment.requestSuggestions(query);
    }

    /**
     * The position is the shown (filtered) drop-down's.
     */
    static void onSuggestionClicked(ServicesSearchFragment fragment, int position) {
        // The item is taken from the shown adapter and matched again by its text, since a filtered
        // drop-down need not line up with suggestionSets.
        String suggestion = fragment.searchEditText.getAdapter().getItem(position).toString();
        SearchResponseModel.SuggestionSet suggestionSet = findSuggestionSet(fragment, suggestion);
        // A suggestion with no matching set is ignored.
        if (suggestionSet != null) {
            fragment.showSuggestionResults(suggestion, suggestionSet);
        }
    }

    /**
     * Keeps the picked suggestion as the newest recent search and opens its service.
     */
    void showSuggestionResults(String query, SearchResponseModel.SuggestionSet suggestionSet) {
        LogUtils.logDebug(TAG);
        SearchResponseModel.SuggestionSet.MetaData metaData = suggestionSet.getMetaData();
        SearchResponseModel.SuggestionSet.ConnectOptions connectOptions = suggestionSet.getConnectOptions();
        // Without metadata or connect options, no row is stored and nothing opens.
        if (metaData == null || connectOptions == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // COL_Q holds the query passed in and COL_Q_LABEL the set's own suggestion; from
        // onSuggestionClicked both are the same text.
        values.put(ServicesRecentSearch.COL_Q, query);
        values.put(ServicesRecentSearch.COL_Q_LABEL, suggestionSet.getSuggestion());
        values.put(ServicesRecentSearch.COL_SUBCAT, metaData.getSubCategory());
        values.put(ServicesRecentSearch.COL_S_ID, metaData.getSubCatId());
        values.put(ServicesRecentSearch.COL_GID, metaData.getmGlobalId());
        values.put(ServicesRecentSearch.COL_SEARCH_WORD, metaData.getKeywords());
        values.put(ServicesRecentSearch.COL_SEARCH_QUERY, metaData.getSearchQuery());
        // Booleans are stored as 1 or 0, and openService reads them back with == 1.
        values.put(ServicesRecentSearch.COL_INSTA_CON, connectOptions.isInstaConnect() ? 1 : 0);
        values.put(ServicesRecentSearch.COL_QT_CON, connectOptions.isLannovelConnect() ? 1 : 0);
        values.put(ServicesRecentSearch.COL_QH_CON, connectOptions.isLannovelHelper() ? 1 : 0);
        values.put(ServicesRecentSearch.COL_QC_URL, connectOptions.getQcUrl());
        // The service type name goes in COL_LINK_NAME, which the recent list shows and openService
        // uses as the link name, while COL_SERVICE_TYPE holds the service id.
        values.put(ServicesRecentSearch.COL_LINK_NAME, metaData.getServiceType());
        values.put(ServicesRecentSearch.COL_SERVICE_TYPE, metaData.getServiceId());
        values.put(ServicesRecentSearch.COL_ATTR_VALID, metaData.getAttrValId());
        values.put(ServicesRecentSearch.COL_Q_HELPER_CAT_ID, metaData.getHelperCatId());
        values.put(ServicesRecentSearch.COL_BOOK_NOW_URL, connectOptions.getBookNowUrl());
        values.put(ServicesRecentSearch.COL_BOOK_NOW_PARTNER, connectOptions.isPartner() ? 1 : 0);
        saveRecentSearch(values);
        // Attributes are passed directly rather than stored, so only a fresh pick carries them.
        openService(values, metaData.getAttribute());
    }

    /**
     * Stores the search on a worker thread, first dropping the oldest when the list is full.
     */
    private void saveRecentSearch(final ContentValues values) {
        // The count is taken on the calling thread before the insert, so it excludes the new row:
        // with 5 stored, one row is deleted before the new one is added, keeping 5; with 4 stored,
        // nothing is deleted.
        final Cursor cursor = getActivity().getContentResolver().query(DataProvider.RECENT_SEARCH_URI,
                new String[]{ServicesRecentSearch.COL_ID}, null, null, ServicesRecentSearch.COL_ID + " DESC");
        final Runnable insert = new InsertSearchRunnable(this, values);
        // A trim is built only when the count has reached MAX_RECENT_SEARCHES, and it is handed
        // the id cursor sorted newest first.
        final Runnable trim = cursor != null && cursor.getCount() >= MAX_RECENT_SEARCHES ? new DeleteFirstRowRunnable(this, cursor) : null;
        // The trim, the cursor close and the insert run in that order on one worker thread, so
        // this save's trim always precedes its insert.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (trim != null) {
                    trim.run();
                }
                // The cursor is closed only after the trim has used it.
                if (cursor != null) {
                    cursor.close();
                }
                insert.run();
            }
        }).start();
    }

    /**
     * A book-now service opens its booking screen; a connect service the service type screen.
     */
    private void openService(ContentValues values, String attributes) {
        // The model is rebuilt from the columns alone, so the same code opens a fresh pick and a
        // replayed recent row.
        ServiceTypeModel serviceType = new ServiceTypeModel();
        serviceType.setLinkName(values.getAsString(ServicesRecentSearch.COL_LINK_NAME));
        serviceType.setServiceType(longValue(values, ServicesRecentSearch.COL_SERVICE_TYPE));
        serviceType.setSearchQuery(values.getAsString(ServicesRecentSearch.COL_SEARCH_QUERY));
        serviceType.setInstaConnect(longValue(values, ServicesRecentSearch.COL_INSTA_CON) == 1);
        serviceType.setLannovelConnect(longValue(values, ServicesRecentSearch.COL_QT_CON) == 1);
        serviceType.setLannovelHelper(longValue(values, ServicesRecentSearch.COL_QH_CON) == 1);
        serviceType.setLannovelConnectUrl(values.getAsString(ServicesRecentSearch.COL_QC_URL));
        serviceType.setBookNowUrl(values.getAsString(ServicesRecentSearch.COL_BOOK_NOW_URL));
        serviceType.setPartner(longValue(values, ServicesRecentSearch.COL_BOOK_NOW_PARTNER) == 1);
        // Comma-separated attributes such as "a,b" become the attribute list; an empty or null
        // string leaves it unset.
        if (!TextUtils.isEmpty(attributes)) {
            serviceType.setAttributeList(Utils.splitToList(attributes, ","));
        }
        Intent intent;
        // The helper flag takes precedence: a row with both the helper and a connect flag opens
        // the booking screen.
        if (serviceType.isLannovelHelper()) {
            // Only the helper category id is carried into a new MetaData for the booking intent.
            SearchResponseModel.SuggestionSet.MetaData metaData = new SearchResponseModel.SuggestionSet.MetaData();
            metaData.setHelperCatId(longValue(values, ServicesRecentSearch.COL_Q_HELPER_CAT_ID));
            intent = Utils.createBookNowIntent(getActivity(), metaData, serviceType);
        } else if (serviceType.isInstaConnect() || serviceType.isLannovelConnect()) {
            intent = new Intent(getActivity(), ServiceTypeLauncherActivity.class);
            intent.putExtra(ServiceTypeLauncherActivity.EXTRA_MODEL, serviceType);
            intent.putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_ID, longValue(values, ServicesRecentSearch.COL_S_ID));
            intent.putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_NAME, values.getAsString(ServicesRecentSearch.COL_SUBCAT));
            // COL_GID is sent as the category id.
            intent.putExtra(ServiceTypeLauncherActivity.EXTRA_CAT_ID, longValue(values, ServicesRecentSearch.COL_GID));
            intent.putExtra(ServiceTypeLauncherActivity.EXTRA_FROM_SCREEN, ServicesHelper.ServiceScreen.SERVICES_SEARCH_SCREEN.screenCode);
        } else {
            // A row with none of the three flags opens nothing.
            return;
        }
        startActivity(intent);
    }

    private static long longValue(ContentValues values, String key) {
        // A missing or null column reads as 0, so absent flags count as false and absent ids as 0.
        Long value = values.getAsLong(key);
        return value == null ? 0L : value;
    }

    @Override
    public void onDestroyView() {
        // The pending suggestions request is cancelled together with the view.
        if (suggestionsRequest != null) {
            suggestionsRequest.cancel();
        }
        super.onDestroyView();
    }
}

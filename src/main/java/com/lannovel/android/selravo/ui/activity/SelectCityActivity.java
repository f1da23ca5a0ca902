/*
 * Lets the user pick a city from a list fetched over the network and filtered as they type.
 * loadCities issues the fetch and keeps the request in a field so it can be cancelled on a retry
 * or in onDestroy. On success it replaces cities and shows them all. Each edit of the search field
 * rebuilds filteredCities from cities by case-insensitive substring match and hands it to the
 * adapter. Tapping a row stores the city's ids and name in QSSharedPref, broadcasts
 * "city_change_broadcast", returns RESULT_OK and finishes.
 */
package com.lannovel.android.selravo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannovel.android.chat.utils.LogUtils;
import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.instaconnect.models.CityItem;
import com.lannovel.android.selravo.instaconnect.models.CityList;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.persistence.QSSharedPref;
import com.lannovel.android.selravo.ui.adapters.AutoSuggestPlacesAdapter;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
    EditText searchEditText;
    AutoSuggestPlacesAdapter adapter;
    private Toolbar toolbar;
    private TextWatcher textWatcher;
    /**
     * cities holds the full fetched list and is replaced wholesale on success; filteredCities is
     * one list reused for every edit, cleared and refilled each time.
     */
    List<CityItem> cities = new ArrayList<>();
    List<CityItem> filteredCities = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.initialize();
        setContentView(R.layout.activity_select_locality);
        recyclerView = findViewById(R.id.recycler_view);
        com.lannovel.android.selravo.base.LogUtils.logDebug(TAG);
        toolbar = findViewById(R.id.toolbar);
        searchEditText = findViewById(R.id.autocomplete_text_view);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.setTitle("");
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; rows appear only once the fetch succeeds.
        adapter = new AutoSuggestPlacesAdapter(new ArrayList<CityItem>());
        adapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the clicked row's tag being a CityItem; both ids and the name stored
                // below are read from it.
                CityItem cityItem = (CityItem) view.getTag();

                ServicesContext.INSTANCE.factory.getAnalyticsProvider().logEvent("CitySelection", "Event", "cityChanged");
                QSSharedPref.getInstance(getApplicationContext()).setCityId(cityItem.babelCityId);
                QSSharedPref.getInstance(getApplicationContext()).setCityIdNonBabel(cityItem.cityId);
                QSSharedPref.getInstance(getApplicationContext()).setCityName(cityItem.cityName);
                // Sent after all three preference writes, so the new city is already stored when
                // receivers are notified.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                        new Intent("city_change_broadcast"));
                // setResult must come before finish for the caller to receive RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        };
        final ImageView view = toolbar.findViewById(R.id.close_suggestion);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                com.lannovel.android.selravo.base.LogUtils.logDebug(TAG);
                // Uses the raw length, so a field holding only spaces still shows the close icon.
                view.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);

                // Both sides are lowercased, so typing "FIELD" matches "Springfield"; an empty
                // field copies every city back into filteredCities.
                String text = editable.toString().toLowerCase();
                filteredCities.clear();
                if (text.length() == 0) {
                    filteredCities.addAll(cities);
                } else {
                    for (CityItem cityItem : cities) {
                        if (cityItem.cityName.toLowerCase().contains(text)) {
                            filteredCities.add(cityItem);
                        }
                    }
                }
                // The adapter is given the same filteredCities object on every edit, with new
                // contents.
                adapter.updateCities(filteredCities);
            }
        };

        searchEditText.addTextChangedListener(textWatcher);
        recyclerView.setAdapter(adapter);
        loadCities();
    }

    private LannovelNetworkRequest<CityList> request;

    private void loadCities() {
        LogUtils.initialize();
        // Cancelling any earlier request keeps a retry from leaving two fetches racing to update
        // cities.
        if (request != null) {
            request.cancel();
        }
        showLoading("");
        request = ServicesAPIManager.fetchCities(new LannovelNetworkRequest.Callback<CityList>() {

            @Override
            public void onSuccess(CityList response) {
                CityList data = response;
                LogUtils.initialize();
                hideLoading();
                // Skips the update when the activity is finishing or the response lacks data,
                // leaving the list as it was. The full list is shown whatever text is already
                // typed; filtering applies from the next edit.
                if (data != null && data.data != null && !isFinishing()) {
                    cities = data.data;
                    adapter.updateCities(cities);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.initialize();
                hideLoading();
                if (isFinishing()) {
                    return;
                }

                // Only error code 1001 gets a message, with a retry action that calls loadCities
                // again; other codes end with the loader hidden and nothing shown.
                if (errorCode == 1001) {
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCities();
                        }
                    };
                    SelectCityActivity.onError(findViewById(R.id.coordinator_layout), getString(R.string.retry), getString(R.string.not_connected_to_interner), clickListener);
                }
            }
        });
        request.execute();
    }

    /**
     * With a null view nothing is shown. The Snackbar stays up indefinitely, and an empty action
     * text leaves it without a button while the yellow action colour is still set.
     */
    private static void onError(View view, String actionText, String message, View.OnClickListener clickListener) {
        com.lannovel.android.selravo.base.LogUtils.logDebug(TAG);
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.setAction(actionText, clickListener);
            }
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    public void onDestroy() {
        // The request kept by loadCities is cancelled here as well, before super.onDestroy.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }
}

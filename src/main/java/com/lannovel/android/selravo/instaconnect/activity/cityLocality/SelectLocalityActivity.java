/*
 * Lets the user pick one locality of the current city from a server-loaded list, narrow it by
 * typed text, and save the choice. onCreate wires the list and adapter and then checks the
 * network: offline opens a no-network screen (request 500), whose RESULT_OK retries and whose
 * other results close this picker. fetchLocalities shows a spinner, replaces any pending request,
 * refills and sorts the list on success, and copies it into adapter.items, the full set the search
 * watcher filters from. Tapping an item stores it as JSON in MyData and finishes with RESULT_OK,
 * and the isLocalityCompulsory extra can block leaving with back.
 */
package com.lannovel.android.selravo.instaconnect.activity.cityLocality;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.adapter.cityLocality.LocalityAdapter;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.instaconnect.models.LocalityList;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the raw Comparator so the activity itself is the order passed to Collections.sort;
 * compare casts both arguments to LocalityItem.
 */
public class SelectLocalityActivity extends BaseActivity implements AdapterView.OnItemClickListener, Comparator
{
	/**
	 * Backing list handed to the adapter at creation; onSuccess clears, refills and sorts it in
	 * place, and onItemClick reads the tapped item from it by position.
	 */
	private ArrayList<LocalityItem> localities;
	private LocalityAdapter adapter;
	private EditText searchInput;
	/**
	 * Kept so a new fetch or onDestroy can cancel the request still in flight.
	 */
	private LannovelNetworkRequest localityRequest;
	private final String logTag  = LogUtils.makeTag(SelectLocalityActivity.class);
	/**
	 * Read from the isLocalityCompulsory extra, default false; when true onBackPressed refuses to
	 * close the screen.
	 */
	private boolean localityCompulsory;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_locality_selection);
		if (getIntent().getExtras()!= null)
		{
			localityCompulsory = getIntent().getExtras().getBoolean("isLocalityCompulsory", false);
		}
		ListView listData=findViewById(R.id.listData);
		listData.setOnItemClickListener(this);
		listData.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		localities= new ArrayList<LocalityItem>();
		adapter = new LocalityAdapter(this, localities);
		listData.setAdapter(adapter);
		// Either starts the fetch or opens the no-network screen; onActivityResult handles the
		// retry.
		loadLocalitiesOrShowNoNetwork();
		searchInput=findViewById(R.id.editSearch);
		searchInput.setVisibility(View.VISIBLE);
		searchInput.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable s)
			{
				// Show only the localities whose name contains the typed text
				String query = searchInput.getText().toString().trim().toLowerCase();
				// Rebuilds the visible list from scratch on every edit, starting from
				// adapter.items; an empty query restores everything, otherwise matching ignores
				// case, e.g. query "nagar" keeps both "Anna Nagar" and "Nagar Road".
				adapter.localities.clear();
				if (query.length() == 0)
				{
					adapter.localities.addAll(adapter.items);
				}
				else
				{
					for (LocalityItem item : adapter.items)
					{
						if (item.location.toLowerCase().contains(query))
						{
							adapter.localities.add(item);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

	}
	private void fetchLocalities()
	{

		// The spinner is built in code and centred in a 100x100 box, but it is attached only when
		// the root layout is a RelativeLayout; both callbacks hide it when the request ends.
		final ProgressBar progressBar = new ProgressBar(this, null,android.R.attr.progressBarStyleSmall);;
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(100, 100);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		View mainView = findViewById(R.id.locality_selection_layout);
		if(mainView instanceof RelativeLayout)
		{
			((RelativeLayout)mainView).addView(progressBar, rl);
		}

		LogUtils.logDebug(logTag);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("babelCityId", "" + ServicesContext.INSTANCE.factory.getCityProvider().getCityId());
		APIHelper.initHeaders();

		// Drops an earlier pending request before the reference is replaced, e.g. when the
		// no-network screen leads to a second fetch.
		if(localityRequest!= null){
			localityRequest.cancel();
		}

		localityRequest = ServicesAPIManager.getLocalities(ServicesContext.INSTANCE.factory.getCityProvider().getCityId(), new LannovelNetworkRequest.Callback<LocalityList>()
		{
			@Override
			public void onSuccess(LocalityList localityList)
			{
				LogUtils.logDebug(logTag);
				progressBar.setVisibility(View.GONE);
				// The list is replaced only when success is "true" in any case; otherwise the
				// previous list stays and the user sees no message.
				if(localityList!= null && null != localityList.success && localityList.success.equalsIgnoreCase("true"))
				{
					LogUtils.logDebug(logTag);
					localities.clear();
					if(null != localityList.data)
					{
						localities.addAll(localityList.data);
					}
					// Sort localities by name
					Collections.sort(localities,SelectLocalityActivity.this);

					LogUtils.logDebug(logTag);
					// After the adapter is notified, the sorted list is copied into adapter.items
					// so the search watcher has a full set to filter; a later failed load leaves
					// that copy as it was.
					adapter.notifyDataSetChanged();
					adapter.items.clear();
					adapter.items.addAll(adapter.localities);
					LogUtils.logDebug(logTag);
				}
				else
				{
					LogUtils.logDebug(logTag);
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage)
			{
				LogUtils.logDebug(logTag);
				progressBar.setVisibility(View.GONE);
				// Error code 1001 gets the network-error message; any other code gets the generic
				// retry message.
				if (errorCode == 1001)
				{
					ToastSingleton.getInstance();
					ToastSingleton.showToastResource(R.string.network_error);
				}
				else
				{
					ToastSingleton.getInstance();
					ToastSingleton.showToastResource(R.string.please_try_again);
				}
			}
		});
		localityRequest.execute();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The choice is persisted as JSON through MyData rather than returned in the result
		// Intent, so the caller rereads it from storage on RESULT_OK.
		LocalityItem localityItem = localities.get(position);
		String json = GsonHelper.localityToJson(localityItem);
		MyData.getInstance(getApplicationContext()).setLocation(json);
		LogUtils.logDebug(logTag);
		setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public int compare(Object o1, Object o2) {

		LocalityItem ord1= (LocalityItem) o1;
		LocalityItem ord2= (LocalityItem) o2;
		// Orders by location ignoring case, e.g. "andheri" sorts before "Bandra" because a
		// precedes b.
		return ord1.location.compareToIgnoreCase(ord2.location);
	}

	@Override
	public void onBackPressed()
	{
		// In compulsory mode back only shows a toast, so leaving needs a tapped locality or the
		// no-network screen returning without RESULT_OK.
		if(!localityCompulsory)
		{
			super.onBackPressed();
		}
		else
		{
			ToastSingleton.getInstance();
			ToastSingleton.showToast(getString((R.string.select_locality_compulsory)));
		}
	}

	@Override
	public void onDestroy() {
		// Cancels any fetch still pending before the activity goes away.
		if(localityRequest!= null){
			localityRequest.cancel();
		}
		super.onDestroy();
	}

	private void loadLocalitiesOrShowNoNetwork()
	{
		// Offline, the no-network screen is opened with request code 500 instead of fetching.
		if(!Utils.isNetworkAvailable(this))
		{
			startActivityForResult(ServicesHelper.noNetworkIntent(this), 500);
		}
		else
		{
			fetchLocalities();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 500)
		{
			// RESULT_OK from the no-network screen re-runs the network check, which may open that
			// screen again; any other result closes this picker.
			if(resultCode == RESULT_OK)
			{
				loadLocalitiesOrShowNoNetwork();
			}
			else
			{
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

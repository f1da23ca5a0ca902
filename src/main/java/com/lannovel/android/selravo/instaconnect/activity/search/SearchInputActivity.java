/*
 * Hosts the attribute search for one service and works out which locality of the current city it
 * applies to. onNewIntent turns the launch Intent into a SearchAttributeSession and shows either
 * the attribute fragment or the service-type fragment; fragments read the session and open the
 * value picker through the IAttributeSessionController methods, and that result (request 300) is
 * routed back to the attribute fragment. The locality comes from storage when saved, else from a
 * GPS reverse-geocode call, else from the manual SelectLocalityActivity picker, and it is wiped
 * when the saved city id differs from the current city. onCreate also fetches shared constants and
 * saves them when the response is complete.
 */
package com.lannovel.android.selravo.instaconnect.activity.search;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.activity.cityLocality.SelectLocalityActivity;
import com.lannovel.android.selravo.instaconnect.controller.IAttributeSessionController;
import com.lannovel.android.selravo.instaconnect.controller.SearchAttributeSession;
import com.lannovel.android.selravo.instaconnect.fragment.search.SearchAttributesFragment;
import com.lannovel.android.selravo.instaconnect.fragment.search.SearchServiceTypesFragment;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.GPSTracker;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.GeoLocation;
import com.lannovel.android.selravo.instaconnect.models.InstaconnectConstant;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;
import java.util.Map;

public class SearchInputActivity extends BaseActivity implements View.OnClickListener, IAttributeSessionController
{
	final String logTag = LogUtils.makeTag(SearchInputActivity.class.getSimpleName());
	/**
	 * Request codes for startActivityForResult: 100 relaunches the picker in compulsory mode, 101
	 * is the picker itself, 102 the system location settings; onActivityResult dispatches on them.
	 */
	private final int localityCompulsoryRequestCode = 100;
    private final int localityRequestCode = 101;
	private final int locationSettingsRequestCode = 102;
    private TextView localityView;
	private TextView cityView;
	private MyData storage;
	private SearchAttributeSession attributeSession;
	private GPSTracker gpsTracker;
	/**
	 * Set once the user presses either button of the GPS-off dialog; after that
	 * detectCurrentLocality skips the dialog and opens the manual picker.
	 */
	boolean gpsDialogDismissed = false;
	Dialog gpsDialog;
	/**
	 * Set when the geocoded locality belongs to another city; while true, both the GPS lookup and
	 * the dialog are skipped.
	 */
	private boolean cityMismatch=false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_input_activity);
		storage = MyData.getInstance(getApplicationContext());
		// The session must exist before the action bar title below reads its serviceName, so the
		// launch Intent is processed first; onNewIntent also finishes the activity when
		// subCategoryId is not positive.
		onNewIntent(getIntent());
		LogUtils.logDebug(logTag);
		ServicesAPIManager.getInstaconnectConstants(new LannovelNetworkRequest.Callback<InstaconnectConstant>()
		{
			@Override
            public void onSuccess(InstaconnectConstant instaconnectConstant)
			{
				LogUtils.logDebug(logTag);
				try
				{
					// Constants are saved only when the response, its success flag set to "true",
					// its data and its phoneNumbers are all present; otherwise, or on an
					// exception, saving is skipped.
					if (null == instaconnectConstant || null == instaconnectConstant.success || !instaconnectConstant.success.equalsIgnoreCase("true") || null == instaconnectConstant.data || null ==instaconnectConstant.data.phoneNumbers)
					{
						LogUtils.logDebug(logTag);
						return;
					}
					LogUtils.logDebug(logTag);
					Utils.saveInstaconnectConstants(getApplicationContext(), instaconnectConstant);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage)
			{
				LogUtils.logDebug(logTag);
			}
		}).execute();

		if(getSupportActionBar()!= null) {
			String location = ServicesContext.INSTANCE.factory.getCityProvider().getCityName();
			if (!TextUtils.isEmpty(attributeSession.serviceName))
				getSupportActionBar().setTitle(getString(R.string.search_title,attributeSession.serviceName, location));
		}
        cityView = findViewById(R.id.ibCity);
        localityView = findViewById(R.id.ibLocality);
        localityView.setOnClickListener(this);
		// Needs cityView and localityView looked up first, since it writes both and may start GPS
		// detection.
		restoreSelectedLocality();
		if(attributeSession!= null)
		{
			LogUtils.logDebug(logTag);
			LogUtils.logDebug(logTag);
		}
    }

	@Override
	public void onNewIntent(Intent intent) {
		attributeSession = new SearchAttributeSession(intent);
		// Only a positive subCategoryId continues; then a serviceId of 0 or more opens attribute
		// selection with any preselected_attributes from the Intent, and a negative one opens
		// service-type selection, e.g. subCategoryId 12 with serviceId -1 shows
		// SearchServiceTypesFragment.
		if(attributeSession.subCategoryId > 0L){
			if(attributeSession.subCategoryId >= 0L && attributeSession.serviceId >=0L){
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("preselected_attributes", intent.getStringArrayListExtra("preselected_attributes"));
				SearchAttributesFragment searchAttributesFragment = new SearchAttributesFragment();
				searchAttributesFragment.setArguments(bundle);
				showFragment(searchAttributesFragment, SearchAttributesFragment.TAG);
			} else if(attributeSession.subCategoryId >= 0L && attributeSession.serviceId < 0L){
				showFragment(SearchServiceTypesFragment.newInstance(), SearchServiceTypesFragment.TAG);
			}
		} else {
			LogUtils.logDebug(logTag);
			finish();
		}
	}

    public final void detectCurrentLocality()
	{
		LogUtils.logDebug(logTag);
		// A new tracker is created on each call and stopped in both callbacks of the geocode
		// request.
		gpsTracker = new GPSTracker(this);

		if (!cityMismatch && gpsTracker.getLatitude() != null && gpsTracker.getLongitude() != null) {
			String currentLocalityGPS = gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();
			Constants.resetDefaults();
			Map<String, String> params = new HashMap<String, String>();
			params.put("lat", String.valueOf(gpsTracker.getLatitude()));
			// Coordinates go as the params lat and log, sent with the headers APIHelper prepares
			// in initHeaders.
			params.put("log", String.valueOf(gpsTracker.getLongitude()));
			APIHelper.initHeaders();

			new LannovelNetworkRequest<>(0,ServicesAPIManager.buildApiUrl("/services/v1/locationByGeoCode"), GeoLocation.class,APIHelper.getHeaders(), params, new LannovelNetworkRequest.Callback<GeoLocation>()
			{
				@Override
				public void onSuccess(GeoLocation geoLocation)
				{
					LogUtils.logDebug(logTag);
					gpsTracker.stopUsingGps();
					if (geoLocation == null || null == geoLocation.success|| null == geoLocation.data|| !geoLocation.success.equalsIgnoreCase("true"))
					{
						LogUtils.logDebug(logTag);
					}
					else if(geoLocation.data.babelCityId == ServicesContext.INSTANCE.factory.getCityProvider().getCityId())
					{
						String location = geoLocation.data.locationName;
						attributeSession.localityName = location;
                        localityView.setText(attributeSession.localityName);
                        attributeSession.localityId = geoLocation.data.locationId;
                        localityView.setText(attributeSession.localityName);
						LocalityItem localityItem = new LocalityItem();
						localityItem.location = attributeSession.localityName;
						localityItem.id = attributeSession.localityId;
						LogUtils.logDebug(logTag);
						storage.setLocation(GsonHelper.localityToJson(localityItem));
					}
					else
					{
						// The mismatch is remembered so later calls skip GPS and go to the manual
						// picker; this callback itself opens nothing.
						cityMismatch= true;
						LogUtils.logDebug(logTag);
					}
				}

				@Override
				public void onError(int errorCode, String errorMessage)
				{
					LogUtils.logDebug(logTag);
					gpsTracker.stopUsingGps();
				}
			}).execute();
		}
		else
		{
			// Reached when coordinates are missing or the city mismatched; the bottom dialog keeps
			// being offered until one of its buttons sets gpsDialogDismissed, and after that, or
			// on mismatch, the manual picker opens directly.
			if(!cityMismatch && !gpsDialogDismissed)
			{
				gpsDialog = new Dialog(this, R.style.DialogSlideAnim);
				gpsDialog.setContentView(R.layout.insta_confirm_dialog);
				gpsDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
				gpsDialog.getWindow().setBackgroundDrawable(null);
				gpsDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				gpsDialog.show();

				TextView tvInstaConfirmTitle = gpsDialog.findViewById(R.id.tvInstaConfirmTitle);
				tvInstaConfirmTitle.setText(getString(R.string.gps_is_off));
				TextView tvConfirmMessage = gpsDialog.findViewById(R.id.tvConfirmMessage);
				tvConfirmMessage.setText(getString(R.string.gps_is_off_detail));
				TextView tvSearchTitle = gpsDialog.findViewById(R.id.tvSearchTitle);
				tvSearchTitle.setVisibility(View.GONE);
				Button bNo = gpsDialog.findViewById(R.id.bNo);
				bNo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						gpsDialog.dismiss();
						gpsDialogDismissed=true;
						// No: skip GPS and choose the locality by hand.
						openLocalitySelection();
					}
				});
				Button bYes = gpsDialog.findViewById(R.id.bYes);
				bYes.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						gpsDialog.dismiss();
						gpsDialogDismissed=true;
						Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						// Yes: open the system location settings; any return from there triggers a
						// delayed retry in onActivityResult.
						startActivityForResult(gpsOptionsIntent, locationSettingsRequestCode);
					}
				});

			}
			else
			{
				openLocalitySelection();
			}
		}
	}

    public final void showFragment(Fragment fragment, String fragmentTag) {
        // The first fragment fills the empty container without a back-stack entry; later ones are
        // added to the back stack so back can return to the previous fragment.
        if (getFragmentManager().findFragmentById(R.id.flFragmentContainer) != null) {
			LogUtils.logDebug(logTag);
            getFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, fragment, fragmentTag).addToBackStack(null).commit();
        } else {
			LogUtils.logDebug(logTag);
            getFragmentManager().beginTransaction().replace(R.id.flFragmentContainer, fragment, fragmentTag).commit();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Focus is read before dispatch because the touch itself may move focus.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText && getCurrentFocus() != null) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
            }
            // Converts the raw screen point into the focused view's parent coordinates as rawX +
            // left - screenX; e.g. a view at screen x 100 with left 20 and right 220, touched at
            // rawX 50, gives x = -30, outside, so the keyboard is hidden on ACTION_UP, while rawX
            // 150 gives 70, inside, and it stays.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom()))
			{

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow( getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;

    }


	@Override
	public void onBackPressed() {
		// Pops only with more than one entry; with a single one, e.g. attributes shown after
		// service types, back is passed to the superclass instead.
		if (getFragmentManager().getBackStackEntryCount() > 1) {
			LogUtils.logDebug(logTag);
			getFragmentManager().popBackStack();
		} else {
			LogUtils.logDebug(logTag);
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v)
	{
		if(v == cityView)
		{
            // City selection is not handled here.
		}
		else if(v == localityView)
		{
			// Opens the manual picker for the current city; its RESULT_OK (request 101) reloads
			// the stored choice.
			Intent intent = new Intent(this, SelectLocalityActivity.class);
            intent.putExtra("cityId", ServicesContext.INSTANCE.factory.getCityProvider().getCityId());
			startActivityForResult(intent,localityRequestCode);
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogUtils.logDebug(logTag);
		LogUtils.logDebug(logTag);
		// Request 100 reopens the picker with isLocalityCompulsory, so back there cannot close it
		// without a choice.
		if (requestCode == localityCompulsoryRequestCode && resultCode == RESULT_OK)
		{
			Intent intent = new Intent(this, SelectLocalityActivity.class);
            intent.putExtra("cityId", ServicesContext.INSTANCE.factory.getCityProvider().getCityId());
			intent.putExtra("isLocalityCompulsory", true);
			startActivityForResult(intent,localityRequestCode);
			return;
		}
		else if (requestCode == localityRequestCode && resultCode == RESULT_OK)
		{
			// The picker saved its choice in storage, so it is reread from there rather than from
			// the result Intent.
			restoreSelectedLocality();
			return;
		}
		else if(requestCode == locationSettingsRequestCode)
		{
			// Any result from location settings, including a cancel, resets Constants and re-runs
			// detection after a 2000 ms delay.
			Constants.resetDefaults();
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run() {
					detectCurrentLocality();
				}
			}, 2000);
			return;
		}
		else if(requestCode == 300)
		{
			// Request 300 is started by setAttribute for the attribute fragment, so its result is
			// forwarded to that fragment when it is still found by tag.
			SearchAttributesFragment fragment = (SearchAttributesFragment)getFragmentManager().findFragmentByTag(SearchAttributesFragment.TAG);
			if(fragment!= null){
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	final void openLocalitySelection()
	{

		Intent intent = new Intent(this, SelectLocalityActivity.class);
        intent.putExtra("cityId", ServicesContext.INSTANCE.factory.getCityProvider().getCityId());
		startActivityForResult(intent, localityRequestCode);
	}

    private void restoreSelectedLocality()
	{
        long cityIdFromPref = storage.getCityServices();
        String locationFromPref = (storage.getLocation());
        String currentCity = ServicesContext.INSTANCE.factory.getCityProvider().getCityName();

        long currentCityId = ServicesContext.INSTANCE.factory.getCityProvider().getCityId();
		cityView.setText(currentCity);
        // No saved locality falls back to GPS detection; a saved one is parsed and applied to the
        // session and view.
        if (locationFromPref == null || locationFromPref.isEmpty()) {
            detectCurrentLocality();
        } else {
            LocalityItem localityItem = GsonHelper.fromJson (storage.getLocation(), LocalityItem.class);
            attributeSession.localityName = localityItem.location;
            attributeSession.localityId = localityItem.id;
            localityView.setText(attributeSession.localityName);
			LogUtils.logDebug(logTag);
        }

        // Runs after the locality was applied: when the saved city id differs from the current
        // one, the locality is cleared in storage, view and session and the new id is stored, e.g.
        // saved 5 and current 7 resets everything and saves 7, so the next call with city 7 skips
        // this reset.
        if (cityIdFromPref != currentCityId) {
            storage.setLocation(null);
            localityView.setText("");
            storage.setCityServices(currentCityId);
            attributeSession.localityName = null;
            attributeSession.localityId = 0L;
        }
    }

	@Override
	public final void setAttribute(SearchAttributeModel attributeModel) {
		// Opens the value picker for one attribute together with the session's current
		// attributeMap; request 300 routes its result back to SearchAttributesFragment.
		Intent intent = new Intent(this, ValuesSelectActivity.class);
		intent.putExtra("model", attributeModel);
		intent.putExtra("selected_values", attributeSession.attributeMap);
		startActivityForResult(intent, 300);
	}

	@Override
	public final SearchAttributeSession getSession() {
		return attributeSession;
	}
}

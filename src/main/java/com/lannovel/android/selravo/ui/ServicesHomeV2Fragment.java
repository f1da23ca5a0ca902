/*
 * Builds the home screen from three sources. The server layout request supplies components that
 * are inflated into componentsContainer, and the booking dashboard task's result goes to
 * ServicesDashboardAdapter. Locally stored data supplies the book-now rows under
 * DataProvider.BOOK_NOW_URI and the other-services JSON in ServicePreference. loadHome starts the
 * two network loads and asks ServicesManager to refresh the stored data; the stored sections are
 * redrawn not by loadHome but by a ContentObserver and a preference listener when that data
 * changes. Only one layout request and one dashboard task are kept at a time.
 */
package com.lannovel.android.selravo.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.widget.ServicesBookNowGridWidget;
import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.dashboard.tasks.GetUserBookingDashBoardTask;
import com.lannovel.android.selravo.dashboard.widgets.ServicesDashboardWidget;
import com.lannovel.android.selravo.database.DataProvider;
import com.lannovel.android.selravo.model.OtherServicesModel;
import com.lannovel.android.selravo.model.components.APIGetLayoutComponents;
import com.lannovel.android.selravo.model.components.Component;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.persistence.ServicesDBHelper;
import com.lannovel.android.selravo.ui.widgets.BrowseAdsWidget;
import com.lannovel.android.selravo.utils.ServicesManager;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home screen: the components the server lays out for the chosen city (built by
 * ComponentFactory and bound by their handlers) under a summary of the user's recent bookings, and
 * the city's book-now links as stored with its data. It loads again when the city changes (the
 * "city_change_broadcast" SelectCityActivity sends); without a network it opens the no-network
 * screen, whose Retry loads it again.
 */
public class ServicesHomeV2Fragment extends Fragment implements LannovelNetworkRequest.Callback<APIGetLayoutComponents> {

    public static final String TAG = "ServicesHomeV2Fragment";
    private final String logTag = LogUtils.makeTag(TAG);

    /**
     * These fields are package-visible, unlike the view fields below, so the helper classes in
     * this package that receive this fragment can reach them.
     */
    ServicesDashboardAdapter dashboardAdapter;
    TextView banner;
    /**
     * One Handler is shared by the book-now observer and the banner timer; onDestroy clears its
     * pending messages, so the banner runnable is dropped with the fragment.
     */
    final Handler handler = new Handler();
    int scrollThreshold;

    private View progressView;
    private View headerSubtitle;
    private ViewGroup componentsContainer;
    /**
     * The request and the task are kept so that loadHome can cancel or reset the previous one
     * before starting another, and onDestroy can release the last.
     */
    private LannovelNetworkRequest<APIGetLayoutComponents> layoutRequest;
    private GetUserBookingDashBoardTask dashboardTask;

    private BrowseAdsWidget browseAdsWidget;
    private ServicesBookNowGridWidget bookNowWidget;

    /**
     * The book-now links are stored when the city's data is loaded (LoadMetaCategoryTask).
     */
    private final ContentObserver bookNowObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            showBookNow();
        }
    };

    /**
     * The other services are stored when the city's data is loaded (ServicesManager).
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener otherServicesListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // The listener hears every change in that preferences file; only the other_services
            // key redraws the list.
            if ("other_services".equals(key)) {
                showOtherServices();
            }
        }
    };

    private final BroadcastReceiver cityChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the server layout, the dashboard and the stored data for the new city in the
            // existing view.
            loadHome();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so a city picked on another screen is seen.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(cityChangeReceiver, new IntentFilter("city_change_broadcast"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_home_v2_fragment, container, false);
        progressView = view.findViewById(R.id.progress);
        headerSubtitle = view.findViewById(R.id.home_header_subtitle);
        banner = view.findViewById(R.id.home_banner);
        componentsContainer = view.findViewById(R.id.components_container);
        // The adapter installs itself into the dashboard widget as its controller.
        dashboardAdapter = new ServicesDashboardAdapter(getActivity(), (ServicesDashboardWidget) view.findViewById(R.id.dashboard_widget));
        // A page squeezed below this height (e.g. by the keyboard) shows the header without its
        // subtitle.
        scrollThreshold = getResources().getDimensionPixelSize(R.dimen.home_min_page_height);
        view.addOnLayoutChangeListener(new HeaderLayoutChangeListener(this));
        browseAdsWidget = view.findViewById(R.id.browse_ads_widget);
        browseAdsWidget.fragment = this;
        // Stored data is drawn first, then the listener and the observer keep it current; the
        // refresh that loadHome triggers afterwards writes data they will hear.
        showOtherServices();
        ServicePreference.getInstance(getContext()).preferences.registerOnSharedPreferenceChangeListener(otherServicesListener);
        bookNowWidget = view.findViewById(R.id.book_now_grid);
        showBookNow();
        // notifyForDescendants is true, so a change to any URI under BOOK_NOW_URI redraws the
        // grid.
        getContext().getContentResolver().registerContentObserver(DataProvider.BOOK_NOW_URI, true, bookNowObserver);
        loadHome();
        return view;
    }

    private void loadHome() {
        LogUtils.logDebug(logTag);
        // The spinner stays visible until onSuccess or onError hides it.
        progressView.setVisibility(View.VISIBLE);
        // The older request is cancelled so that two layout requests are never both in flight.
        if (layoutRequest != null) {
            layoutRequest.cancel();
        }
        layoutRequest = ServicesAPIManager.fetchLayoutComponents(getContext(), this);
        layoutRequest.execute();
        // The city's categories and other services load again when they are out of date.
        ServicesManager.getInstance(getContext()).sendEmptyMessage(12);
        // The old task is reset before being replaced, as onDestroy also does.
        if (dashboardTask != null) {
            dashboardTask.reset();
        }
        dashboardTask = new GetUserBookingDashBoardTask(getContext(), (byte) 0);
        dashboardTask.loadDashboard(new DashboardCallback(this));
    }

    @Override
    public void onSuccess(APIGetLayoutComponents response) {
        // The spinner is hidden on every response, including ones the checks below reject.
        hideProgress();
        // A response that arrives after the fragment left its activity, or that has no component
        // list, leaves the current components in place.
        if (!isAdded() || response == null || response.getData() == null || response.getData().getComponentDetailList() == null) {
            return;
        }
        // Old components are removed first, so a reload replaces them rather than appending.
        componentsContainer.removeAllViews();
        // Handlers get the activity through a WeakReference, one shared by all components of this
        // response.
        WeakReference<Activity> activityRef = new WeakReference<Activity>(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Component component : response.getData().getComponentDetailList()) {
            ComponentFactory.ComponentManager manager = ComponentFactory.createManager(component);
            // Components this version does not know are left out.
            if (manager == null) {
                continue;
            }
            // The view is inflated with attachToRoot false and then added explicitly, so it is in
            // the container before its handler runs and can be removed again on failure.
            View componentView = inflater.inflate(manager.layoutRes, componentsContainer, false);
            componentsContainer.addView(componentView);
            try {
                manager.handler.handle(activityRef, componentView, component);
            } catch (Exception e) {
                // A component whose data cannot be bound is not shown.
                componentsContainer.removeView(componentView);
            }
        }
        String cityName = ServicesContext.INSTANCE.factory.getServicesContext().getCityName();
        // A null city name puts the all-cities text in the banner.
        banner.setText(getString(R.string.home_city_banner, cityName != null ? cityName : getString(R.string.home_all_cities)));
        banner.setVisibility(View.VISIBLE);
        // The banner hides after 3000 ms through the shared handler, whose callbacks onDestroy
        // removes.
        handler.postDelayed(new HideBannerRunnable(this), 3000);
    }

    @Override
    public void onError(int errorCode, String message) {
        hideProgress();
        // Only error code 1001, and only while the fragment is added, opens the no-network screen;
        // every other error just hides the spinner.
        if (errorCode == 1001 && isAdded()) {
            startActivityForResult(ServicesHelper.noNetworkIntent(getActivity()), 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 500) {
            // A retry reloads everything; any other result from the no-network screen closes the
            // host activity.
            if (resultCode == Activity.RESULT_OK) {
                loadHome();
            } else {
                getActivity().finish();
            }
        }
    }

    private void showBookNow() {
        // All stored book-now rows are read, with no filter or ordering.
        Cursor cursor = getContext().getContentResolver().query(DataProvider.BOOK_NOW_URI, null, null, null, null);
        ArrayList<BookNowModel> models = ServicesDBHelper.parseBookNow(cursor);
        if (cursor != null) {
            cursor.close();
        }
        bookNowWidget.setModels(models, false);
        // An empty result hides the grid instead of showing it empty.
        bookNowWidget.setVisibility(models.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The first other services (as many as the city's data says to show) under Browse Ads.
     */
    private void showOtherServices() {
        String otherServices = ServicePreference.getInstance(getContext()).getOtherServices();
        ArrayList<OtherServicesModel> models = new ArrayList<>();
        if (otherServices != null) {
            // Gson parses into an array class here, so no TypeToken is needed.
            models.addAll(Arrays.asList(new Gson().fromJson(otherServices, OtherServicesModel[].class)));
        }
        // When key_browse_ads_display_offset is absent, 3 rows are shown.
        int displayCount = ServicePreference.getInstance(getContext()).preferences.getInt("key_browse_ads_display_offset", 3);
        // For example, 7 services with a count of 3 show the first 3, and 2 services show both;
        // the new ArrayList keeps the shown list apart from the full one.
        browseAdsWidget.models = new ArrayList<>(models.subList(0, Math.min(displayCount, models.size())));
        browseAdsWidget.adapter.items = browseAdsWidget.models;
        browseAdsWidget.adapter.notifyDataSetChanged();
        browseAdsWidget.setVisibility(models.isEmpty() ? View.GONE : View.VISIBLE);
        // Posted to the list so the height is fitted after the adapter change has been laid out.
        browseAdsWidget.listView.post(new Runnable() {
            @Override
            public void run() {
                Utils.setListViewHeightToContent(browseAdsWidget.listView);
            }
        });
    }

    /**
     * Called from both layout callbacks; it does nothing when no progress view has been found.
     */
    void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Static so helper classes holding the fragment can toggle the subtitle: true hides it, false
     * shows it.
     */
    static void setHeaderCollapsed(ServicesHomeV2Fragment fragment, boolean collapsed) {
        fragment.headerSubtitle.setVisibility(collapsed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Everything registered in onCreate and onCreateView is released here, along with pending
        // banner callbacks, the running layout request and the dashboard task.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(cityChangeReceiver);
        ServicePreference.getInstance(getContext()).preferences.unregisterOnSharedPreferenceChangeListener(otherServicesListener);
        getContext().getContentResolver().unregisterContentObserver(bookNowObserver);
        // A null token removes every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
        if (layoutRequest != null) {
            layoutRequest.cancel();
        }
        if (dashboardTask != null) {
            dashboardTask.reset();
        }
        super.onDestroy();
    }
}

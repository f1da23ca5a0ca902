/*
 * Coordinates refreshing of city-based service data as a process-wide Handler on the main looper.
 * Message 12 checks the stored data against the user's current city, today's date and language,
 * then reloads home categories, clears stale database rows, reloads category attributes and clears
 * recent searches as needed. Messages 13 and 14 either reload category attributes or answer at
 * once. Results go out as local broadcasts, "ATTRIBUTE_LOAD" or "ATTRIBUTE_FAILS", carrying the
 * bundle from the latest 13 or 14 message under "obj". Each new network load cancels the one of
 * the same kind still running.
 */
package com.lannovel.android.selravo.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.appconfig.AppUrls;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.model.CategoryAttributeModel;
import com.lannovel.android.selravo.model.servicesmetacategory.HomePageModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.persistence.LoadMetaCategoryTask;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class ServicesManager extends Handler
{
    String tag = ServicesManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ServicesManager instance;
    /**
     * Package-private so the clear runnables can reach the content resolver through it.
     */
    Context context;
    /**
     * Set only by messages 13 and 14, and echoed back in both broadcasts. A later message replaces
     * it before an earlier request finishes. Loads started by message 12 send whatever bundle was
     * stored last, which is null if neither message has arrived yet.
     */
    private Bundle pendingExtras;
    /**
     * At most one attributes request and one home-category request are kept; starting a new one
     * cancels the previous one.
     */
    private LannovelNetworkRequest cityRequest;
    private LannovelNetworkRequest categoryRequest ;


    private ServicesManager(Context applicationContext) {
        // Binding to the main looper makes handleMessage and the broadcasts run on the UI thread,
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.context = applicationContext;
        Utils.setSubCategoryCache(Utils.loadSubCategories());
    }

    /**
     * Only the first caller's context is used, converted to the application context so that no
     * activity is held.
     */
    public static final ServicesManager getInstance(Context context) {
        if (null == instance) {
            synchronized (ServicesManager.class) {
                if (null == instance) {
                    instance = new ServicesManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        boolean deleteData = false;
        switch (msg.what) {
            case 12:
                // City, date or language changed since the stored data was loaded
                if (ServicesContext.INSTANCE.factory.getUserContext().getCityId() != 0) {
                    // Reads the stored city id, data date and language straight from the shared
                    // preferences, with defaults of 0 and "".
                    ServicePreference preference = ServicePreference.getInstance(ServicesContext
                            .INSTANCE.factory.getUserContext().getContext());
                    // The data counts as expired if any one of these differs. For example, a
                    // stored city 5 against a current city 7 expires it, and so does a stored date
                    // other than today.
                    boolean cityDataExpired = preference.preferences.getLong(preference.cityInfoKey, 0L)
                            != ServicesContext.INSTANCE.factory.getUserContext().getCityId() ||
                            !preference.preferences.getString(preference.dataInfoKey, "")
                                    .equals(Utils.getTodayDate()) ||
                            !preference.preferences.getString(preference.servicesLangKey, "")
                                    .equals(ServicesContext.INSTANCE.factory.getUserContext().getLanguage());
                    deleteData = cityDataExpired && ServicesContext.INSTANCE.factory.getUserContext().getCityId() != 0;
                }

                // The clearing thread runs alongside the network reload, so the two are not
                // ordered with respect to each other.
                if (deleteData) {
                    loadLinkCategories();
                    new Thread(new ClearCityDataRunnable(ServicesManager.this)).start();
                }
                // Attributes are reloaded when the stored attribute city differs from the user's
                // city or the stored attribute date is not today; the success path of
                // loadCategoryAttributes stores both.
                boolean deleteAttributes = false;
                if (ServicesContext.INSTANCE.factory.getUserContext().getCityId() != 0) {
                    deleteAttributes = !(ServicePreference.getInstance(ServicesContext.INSTANCE
                            .factory.getUserContext().getContext()).getCityAttrInfo() == ServicesContext.INSTANCE
                            .factory.getUserContext().getCityId()
                            && ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext()
                            .getContext()).getDataAttrInfo().equals(Utils.getTodayDate()));
                }

                if (deleteAttributes && ServicesContext.INSTANCE.factory.getUserContext().getCityId() != 0) {
                    loadCategoryAttributes(ServicesContext.INSTANCE.factory.getUserContext().getCityId());
                }

                // The recent-search date is read directly by key; if it was never stored, "" is
                // returned.
                String lastRecentUpdate = ServicePreference.getInstance(ServicesContext
                        .INSTANCE.factory.getUserContext().getContext()).preferences.getString
                        ("date_recent_1", "");
                // Recent searches are cleared when the city changed since last_city_update, or
                // when Utils.isDateAWeekOrMoreAgo returns true for date_recent_1.
                boolean clearRecent = (ServicesContext.INSTANCE.factory.getUserContext().getCityId() != 0 &&
                        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext()).preferences.getLong("last_city_update", 0) != ServicesContext.INSTANCE.factory.getUserContext().getCityId()) || Utils.isDateAWeekOrMoreAgo(lastRecentUpdate);
                // After the clear starts, the recent date is set to today.
                if (clearRecent) {
                    new Thread(new ClearRecentSearchRunnable(ServicesManager.this)).start();
                    ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext())
                            .setRecentDate(Utils.getTodayDate());
                }
                // Written on every message 12. The city-change test above therefore compares
                // against the city seen by the previous message 12, not the city at the last
                // clear.
                ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext())
                        .setLastCityUpdate(Long.valueOf(ServicesContext.INSTANCE.factory.getUserContext().getCityId()));
                break;
            // When the user's city name matches the stored one (ignoring case) and the subcategory
            // cache is not empty, nothing is reloaded and the failure broadcast is sent. A null
            // current name always leads to a reload.
            case 13: {
                String currentCityName = ServicesContext.INSTANCE.factory.getUserContext().getCityName();
                String storedCityName = Utils.getCurrentCityName();
                pendingExtras = msg.getData();
                if(null != currentCityName && currentCityName.equalsIgnoreCase(storedCityName)
                        && !Utils.getSubCategoryCache().isEmpty()) {
                    broadcastAttributeFailure();
                } else {
                    loadCategoryAttributes(ServicesContext.INSTANCE.factory.getUserContext().getCityId());
                }
                break;
            }
            // msg.getData() never returns null, and getLong gives 0 when "CityId" is missing,
            // which leads to the failure broadcast.
            case 14: {
                pendingExtras = msg.getData();
                long userCity = pendingExtras.getLong ("CityId");

                if(userCity <= 0 || Utils.isCacheValidForToday()) {
                    broadcastAttributeFailure();
                } else {
                    loadCategoryAttributes(userCity);
                }

                break;
            }
            // A message with what set to 10, or any other code that isn't handled, does nothing.
            case 10:
                break;
        }


    }


    /**
     * Synchronized so cancelling and replacing cityRequest can't interleave between callers.
     */
    private synchronized void loadCategoryAttributes(final long cityId){

        LogUtils.logDebug(tag);
        if(cityRequest != null) cityRequest.cancel();
        Utils.clearCache();

        HashMap<String, String> headers = new HashMap<>();
        // The city id is sent as the "city" request header, not in the URL.
        headers.put("city", String.valueOf(cityId));
        cityRequest = new LannovelNetworkRequest<>(0, ServicesAPIManager.buildApiUrl(AppUrls.connectOptionsPath), CategoryAttributeModel.class,
                null, headers, new LannovelNetworkRequest.Callback<CategoryAttributeModel>() {
            @Override
            public void onSuccess(CategoryAttributeModel categoryAttributesModel) {
                // The attribute city and today's date are stored before the subcategory list is
                // checked. A response with a null list therefore still counts as current for today
                // at the next message 12, even though the failure broadcast is sent.
                if(null != categoryAttributesModel){
                    HashMap<Long, CategoryAttributeModel.Data.SubCategory> subCatAttributes = categoryAttributesModel.getData().getSubCategoryList();
                    ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext()).setCityAttrInfo(cityId);
                    ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext()).setDataAttrInfo(Utils.getTodayDate());
                    if(subCatAttributes != null) {
                        Utils.saveCityName(categoryAttributesModel.getData().getCityName());
                        Utils.saveCityId(categoryAttributesModel.getData().getCityId());
                        // The whole response model is serialized to JSON through the Gson
                        // instrumentation wrapper and saved in the preferences.
                        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext()).setAttributeJson(GsonInstrumentation.toJson(new Gson(), categoryAttributesModel));
                        Utils.setSubCategoryCache(subCatAttributes);
                        // Only a non-null subcategory list leads to the success broadcast; every
                        // other outcome sends "ATTRIBUTE_FAILS".
                        Intent intent = new Intent("ATTRIBUTE_LOAD");
                        intent.putExtra("obj", pendingExtras);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }else
                        broadcastAttributeFailure();
                }else
                    broadcastAttributeFailure();
            }

            @Override
            public void onError(int statusCode, String error) {
                LogUtils.logDebug(tag);
                broadcastAttributeFailure();
            }
        });

        cityRequest.execute();
    }

    /**
     * On success, LoadMetaCategoryTask runs on the AsyncTask thread pool with the city id, today's
     * date and language read when the response arrives, not when the request was sent. Errors are
     * only logged; no broadcast is sent.
     */
    private synchronized void loadLinkCategories() {
        LogUtils.logDebug(tag);
        if (null != categoryRequest) {
            categoryRequest.cancel();
        }
        categoryRequest = ServicesAPIManager.getHomePageCategories(
                new LannovelNetworkRequest.Callback<HomePageModel>() {
                    @Override
                    public void onSuccess(HomePageModel homePageModel) {
                        LogUtils.logDebug(tag);
                        LoadMetaCategoryTask task = new LoadMetaCategoryTask(homePageModel,
                                ServicesContext.INSTANCE.factory.getUserContext().getCityId(), Utils.getTodayDate(),
                                ServicesContext.INSTANCE.factory.getUserContext().getLanguage());
                        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                        AsyncTaskInstrumentation.executeOnExecutor(task, executor, new Void[0]);
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        LogUtils.logDebug(tag);
                    }
                });

        categoryRequest.execute();
    }

    /**
     * pendingExtras can be null here if no message 13 or 14 has been handled yet.
     */
    private void broadcastAttributeFailure() {
        Intent intent = new Intent("ATTRIBUTE_FAILS");
        intent.putExtra("obj", pendingExtras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

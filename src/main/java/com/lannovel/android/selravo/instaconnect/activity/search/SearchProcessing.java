/*
 * Runs a provider search, or resumes a paused one, and sends the outcome to a results screen.
 * onCreate first requires a stored contact number, then copies the launching intent's extras into
 * fields and into requestParams, which becomes the search request body along with the JWT,
 * consumer id, app version, chat id, email and campaign attributes when present. One network
 * request is built and executed. Its callback shows toasts and finishes on failure, or on success
 * forwards the providers and the search context to a listing or session screen chosen by
 * serviceMetaType. onDestroy cancels the request if one was created.
 */
package com.lannovel.android.selravo.instaconnect.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannovel.android.analytics.AnalyticsManager;
import com.lannovel.android.analytics.SessionManager;
import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.activity.SplashScreenActivity;
import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.ErrorResponse;
import com.lannovel.android.selravo.instaconnect.models.SearchResultResponse;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.ul.ui.activity.ResultsListingActivity;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchProcessing extends BaseActivity {
    static final String TAG = "SearchProcessing";
    /**
     * Kept as fields because the success callback copies them into the result intent after
     * onCreate has returned.
     */
    String city,searchLocality,serviceName;
    private String phoneNumber,serviceNeedTimeDays;
    private long catId,subCatId;
    /**
     * Boxed, but filled from getLong, which yields 0 rather than null when the extra is missing; 0
     * is what the filter step treats as no locality.
     */
    private Long localityId;
    long serviceId;
    private long cityId;
    private MyData myData;
    /**
     * Assigned once near the end of onCreate; it stays null when the contact check returns early,
     * which is why onDestroy tests it.
     */
    private LannovelNetworkRequest request;
    /**
     * Holds mixed value types: IDs go in as strings, phoneNumber as a Long, filter as a nested map
     * and attributes as the caller's map.
     */
    private HashMap<String, Object> requestParams = new HashMap<>();
    Intent resultIntent;
    /**
     * Replaced by the intent's attributes map when extras exist; that map is sent in the request
     * and handed on unchanged in the result intent.
     */
    HashMap<String,ArrayList<Integer>> attributes= new HashMap<>();
    /**
     * Decides where a successful search goes; defaults to 1 when the extra is absent, and a
     * resumed search overrides it.
     */
    int serviceMetaType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_processing_v2);


        myData = MyData.getInstance(this.getApplicationContext());

        // Checked before any extras are read. Without a contact number the number's
        // pre-verification opens and this screen closes before a request is built, so request
        // stays null.
        if (!ServicesHelper.hasAnyContactNumber(this.getApplicationContext())) {

            LogUtils.logVerbose(TAG);
            startActivity(new Intent(this, SplashScreenActivity.class));
            finish();
            return;
        }


        if (getIntent().getExtras() != null){
            serviceMetaType = getIntent().getIntExtra("service_metatype", 1);
            serviceName = getIntent().getExtras().getString("serviceName");
            searchLocality = getIntent().getExtras().getString("searchLocality");
            phoneNumber = getIntent().getExtras().getString("phoneNumber");
            catId = getIntent().getExtras().getLong("catId");
            subCatId = getIntent().getExtras().getLong("subCatId");
            serviceId = getIntent().getExtras().getLong("serviceId");
            // Unchecked cast of the serialized extra; a missing extra gives null, which is still
            // put into both the request and the result intent.
            attributes = (HashMap<String, ArrayList<Integer>>) getIntent().getExtras().getSerializable("attributes");
            localityId = getIntent().getExtras().getLong("localityId");
            city = getIntent().getExtras().getString("city");
            cityId = getIntent().getExtras().getLong("cityId");
            serviceNeedTimeDays = getIntent().getExtras().getString("serviceNeedTimeDays");

            if (!TextUtils.isEmpty(ServicePreference.getInstance(
                    this.getApplicationContext()).getJwtToken())) {
                requestParams.put("jwt", ServicePreference.getInstance(
                        this.getApplicationContext()).getJwtToken());
            }

            if (!TextUtils.isEmpty(MyData.getInstance(this.getApplicationContext()).getUserId())) {
                // The stored user id is parsed and turned back into text, so a value such as
                // "0042" is sent as "42".
                requestParams.put("consumerId",
                        "" + Long.parseLong(myData.getUserId()));
            }

            requestParams.put("catId", "" + catId);
            requestParams.put("subCatId", "" + subCatId);
            requestParams.put("serviceId", "" + serviceId);

            HashMap<String, String> filterParams = new HashMap<>();
            // A localityId of 0, such as from a caller that sent no locality, is left out of the
            // filter, while cityId is always sent, even as "0".
            if (localityId != null && localityId != 0L)
                filterParams.put("localityId", "" + localityId);
            filterParams.put("cityId", "" + cityId);

            requestParams.put("filter", filterParams);
            requestParams.put("attributes", attributes);

            requestParams.put("consumerVersion", ServicesContext.INSTANCE.provider.getAppInfo().getAppVersion());
            requestParams.put("receiverJid", ServicesContext.INSTANCE.provider.getChatContext().getChatId());

            if (!TextUtils.isEmpty(phoneNumber)) {
                // Sent as a number, unlike the string IDs above.
                requestParams.put("phoneNumber", Long.parseLong(phoneNumber));
            }

            ConsumerDetails details = Utils.getConsumerDetails(this.getApplicationContext());
            if (details != null) {
                if (!TextUtils.isEmpty(details.getConsumerEmail()))
                    requestParams.put("emailId", details.getConsumerEmail());
            }


            SessionManager sessionManager = AnalyticsManager.getInstance(this).getSessionManager();
            if (sessionManager != null) {
                LogUtils.logVerbose(TAG);
                LogUtils.logVerbose(TAG);
                LogUtils.logVerbose(TAG);

                // Campaign attribution from the analytics session; whatever getAttribute returns
                // is put as is.
                requestParams.put("source", sessionManager.getAttribute("utm_source"));
                requestParams.put("medium", sessionManager.getAttribute("utm_medium"));
                requestParams.put("campaign", sessionManager.getAttribute("utm_campaign"));
            }

            requestParams.put("captureSource", "Instaconnect");
            requestParams.put("channel", "qsandroid");
            requestParams.put("serviceNeedTimeDays", serviceNeedTimeDays);

        }

        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        final TextView title = findViewById(R.id.title);
        final TextView subTitle = findViewById(R.id.subTitle);

        setSupportActionBar(mActionBarToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Shown while the request runs.
        title.setText(serviceName);
        subTitle.setText("In " + city);

        LogUtils.logDebug(TAG);

        // One callback serves both the new and the resumed search, so all handling below applies
        // to both.
        LannovelNetworkRequest.Callback callback = new LannovelNetworkRequest.Callback() {
            @Override
            public void onError(final int responseCode, final String response) {
                LogUtils.logDebug(TAG);

                // 1001: no network connection
                if (responseCode == 1001) {
                    ToastSingleton.getInstance().showToastResource(R.string.network_error);
                } else {
                    // A body that doesn't parse into an ErrorResponse, or lacks a code or message,
                    // falls back to the generic retry toast, as does any exception thrown here.
                    try {
                        ErrorResponse responseObj = GsonHelper.fromJson(response, ErrorResponse.class);

                        if (responseObj == null || responseObj.error == null || responseObj.error.errorcode == null || responseObj.error.errorMessage == null) {
                            ToastSingleton.getInstance().showToastResource(R.string.please_try_again);

                        } else {
                            ToastSingleton.getInstance().showToast(responseObj.error.errorMessage);

                            if (!responseObj.error.errorcode.equals("100")) {
                                // Codes 175 and 176 clear the stored session before closing; other
                                // codes only show the server's message.
                                if(responseObj.error.errorcode.equals("175") || responseObj.error.errorcode.equals("176")){
                                    ServicesHelper.clearSession(SearchProcessing.this.getApplicationContext());
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastSingleton.getInstance().showToastResource(R.string.please_try_again);
                    }
                }
                // Every error path reaches this finish, so the screen closes after any failure.
                finish();
            }

            @Override
            public void onSuccess(Object o) {
                SearchResultResponse responseObj = (SearchResultResponse) o;
                if (responseObj != null) {
                    // success is text compared ignoring case, so "TRUE" also counts.
                    if (responseObj != null && responseObj.success != null && responseObj.success.equalsIgnoreCase("true")) {

                        // Called on both the success and the unsuccessful branch before leaving.
                        Constants.resetDefaults();

                        // The first provider of a non-empty list is stored as JSON as the current
                        // provider; an empty list stores nothing but is still forwarded.
                        if (responseObj.data.smeList.size() > 0)
                            MyData.getInstance(SearchProcessing.this.getApplicationContext()).setCurrentSmeProvider(GsonHelper.providerToJson(responseObj.data.smeList.get(0)));

                        //sending the results
                        resultIntent = new Intent();
                        // These extras let the next screen show the providers and repeat the
                        // search context (service, locality, city, attributes) on its own.
                        resultIntent.putParcelableArrayListExtra("searchResult", responseObj.data.smeList);
                        resultIntent.putExtra("searchId", responseObj.data.searchId);
                        resultIntent.putExtra("serviceName", serviceName);
                        resultIntent.putExtra("serviceId", serviceId);
                        resultIntent.putExtra("searchLocality", searchLocality);
                        resultIntent.putExtra("attributes", attributes);
                        resultIntent.putExtra("city", city);
                        resultIntent.putStringArrayListExtra("selectedValues", responseObj.data.searchAttrIdValuesNames);

                        // CONNECT_NOW opens the listing; InstaConnect hands the providers to the
                        // session screen, which calls them in turn.
                        if(serviceMetaType == ServicesHelper.ServiceMetaType.CONNECT_NOW.metaCode){
                            //switch to resultListingActivity
                            resultIntent.setClass(SearchProcessing.this,ResultsListingActivity.class);
                            resultIntent.putExtra("service_metatype", serviceMetaType);
                            startActivity(resultIntent);
                            finish();
                            return;
                        }
                        // Any other metatype, including the value forced for a resumed search,
                        // goes to ShowResultsV2Activity, named by string rather than by class.
                        resultIntent.setClassName(SearchProcessing.this, "com.lannovel.android.selravo.instaconnect.activity.search.ShowResultsV2Activity");
                        startActivity(resultIntent);
                        finish();

                    } else {

                        Constants.resetDefaults();
                        finish();
                    }
                }
            }
        };
        // The dashboard and the paused-search header resume a search by its id.
        if (getIntent().getBooleanExtra("isResume", false)) {
            // Overrides any metatype from the extras, so routing on success depends on this value;
            // the search is identified only by searchId, defaulting to 0, and requestParams is not
            // sent.
            serviceMetaType = ServicesHelper.ServiceMetaType.INSTACONNECT_NOW.metaCode;
            request = ServicesAPIManager.resumeInstaConnect(getIntent().getLongExtra("searchId", 0L), callback);
        } else {
            request = ServicesAPIManager.searchLannovelConnect(requestParams, callback);
        }

        request.execute();
    }

    @Override
    public void onDestroy(){
        if(request != null){
            // Cancels an unfinished search when the screen goes away, such as on back navigation
            // while it runs.
            request.cancel();
        }
        super.onDestroy();
    }
}

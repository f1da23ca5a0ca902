/*
 * Builds the request objects this app uses to reach its services backend: keyword and
 * service-provider search, InstaConnect searches and feedback, lead capture, and the multi-step
 * Book Now booking flow. Every method is static. Most of them fill a parameter map from their
 * arguments, a BookNowSession or FeedbackSession, or the global config reached through
 * ServicesContext.INSTANCE, then return a LannovelNetworkRequest wired to the caller's callback.
 * The three URL helpers all put the same fixed host prefix before a path. The category-attribute
 * and campaign calls instead take part of their URL from AppUrls. Several Book Now steps share one
 * booking path and read session.bookingDetails, so they only work once the session holds booking
 * details.
 */
package com.lannovel.android.selravo.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.lannovel.android.analytics.AnalyticsManager;
import com.lannovel.android.analytics.SessionManager;
import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Method;
import com.lannovel.android.network.converter.GsonRequestBodyConverter;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.appconfig.AppUrls;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.model.ApplyCouponResponse;
import com.lannovel.android.selravo.booknow.model.BookNowHomePageResponse;
import com.lannovel.android.selravo.booknow.model.BookNowTaskConfigurationResponse;
import com.lannovel.android.selravo.booknow.model.BookingCancelResponse;
import com.lannovel.android.selravo.booknow.model.BookingFeedbackResponse;
import com.lannovel.android.selravo.booknow.model.BookingModel;
import com.lannovel.android.selravo.booknow.model.BookingRescheduleReponse;
import com.lannovel.android.selravo.booknow.model.CategoriesAndTask;
import com.lannovel.android.selravo.booknow.model.ConfigQuestionRequest;
import com.lannovel.android.selravo.booknow.model.SubCategories;
import com.lannovel.android.selravo.booknow.model.TaskDetails;
import com.lannovel.android.selravo.booknow.model.TimeSlotResponse;
import com.lannovel.android.selravo.booknow.model.VerifyCouponResponse;
import com.lannovel.android.selravo.constant.HttpConstants;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknow;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowDetails;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnect;
import com.lannovel.android.selravo.dashboard.models.PauseDashboard;
import com.lannovel.android.selravo.instaconnect.controller.FeedbackSession;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.CompaignResponse;
import com.lannovel.android.selravo.instaconnect.models.FeedbackModel;
import com.lannovel.android.selravo.instaconnect.models.InstaconnectConstant;
import com.lannovel.android.selravo.instaconnect.models.LastConnectedSme;
import com.lannovel.android.selravo.instaconnect.models.LocalityList;
import com.lannovel.android.selravo.instaconnect.models.PreverificationDetails;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeResponse;
import com.lannovel.android.selravo.instaconnect.models.SearchResultResponse;
import com.lannovel.android.selravo.instaconnect.models.SearchSubCategoryResponse;
import com.lannovel.android.selravo.instaconnect.models.SuccessResponse;
import com.lannovel.android.selravo.model.CategoryAttributeModel;
import com.lannovel.android.selravo.model.SearchResponseModel;
import com.lannovel.android.selravo.model.servicesmetacategory.HomePageModel;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.utils.Utils;
import com.selravo.android.network.Constants;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class which provides methods to intitate API calls to different end points.
 */
public class BaseAPIManager {
    /**
     * Passed as the only argument to every LogUtils.logDebug call in this class, so the debug
     * lines written here carry this tag and no request data.
     */
    protected static final String TAG                  = "BaseAPIManager";


    /**
     * Builds fully qualified API path.
     *
     * @param path Partial API path
     * @return Fully qualified API path
     */
    private static String toApiUrl(String path) {
        // Concatenates the fixed host prefix with the path. String.valueOf turns a null path into
        // the text "null" instead of throwing. Only the search-status and the three feedback
        // methods use this private variant; the rest use the public buildApiUrl or
        // buildBookingApiUrl, which give the same result.
        return "https://api.services.example".concat(String.valueOf(path));
    }



    /********************************** Search  *******************************************/

    /**
     * Searches service providers for the given request parameters.
     */
    public static LannovelNetworkRequest searchLannovelConnect(final HashMap<String,Object> requestMap,
                                                         LannovelNetworkRequest.Callback<SearchResultResponse> callback){
        LogUtils.logDebug(TAG);
        // The caller's map is POSTed as is, with Object values, and the headers are read without
        // calling APIHelper.initHeaders first, unlike most InstaConnect calls below. The declared
        // return type is raw, so callers get no compile-time check on the response type.
        return new LannovelNetworkRequest<>(Request.Method.POST,
                buildApiUrl("/services/v1/qc/app/quikrConnect"), SearchResultResponse.class, APIHelper.getHeaders(), requestMap, callback);
    }



    /********************************* InstaConnect  *******************************************/

    /**
     * Resumes a paused InstaConnect search; the reply is the stored search with its providers.
     */
    public static LannovelNetworkRequest<SearchResultResponse> resumeInstaConnect(final long searchId,
                                                                       LannovelNetworkRequest.Callback<SearchResultResponse> callback) {
        // Both values go out as strings. The literal isResume="true" is what sets this call apart
        // from getSearchStatus, which hits the same search path with only searchId and parses the
        // reply as PauseDashboard.
        HashMap<String, String> params = new HashMap<>();
        params.put("searchId", String.valueOf(searchId));
        params.put("isResume", "true");
        // Headers are initialised before getHeaders is read, the order most InstaConnect calls
        // here follow.
        APIHelper.initHeaders();
        return new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/instaConnect/search"), SearchResultResponse.class, APIHelper.getHeaders(), params, callback);
    }

    /**
     * Fetches dashboard consumer cards data
     */
    public static LannovelNetworkRequest<DashboardInstaconnect> getConsumerSearch(Context context,LannovelNetworkRequest.Callback<DashboardInstaconnect> callback){
        LogUtils.logDebug(TAG);
        Map<String, String> params = new HashMap<>();
        APIHelper.initHeaders();
        // consumerId is added only when the stored user id is non-empty; with no user id the GET
        // is built with an empty parameter map.
        if (!TextUtils.isEmpty(MyData.getInstance(context).getUserId()))
            params.put("consumerId" , MyData.getInstance(context).getUserId());
        APIHelper.initHeaders();
        // The jwt header is added to the map that getHeaders returned, and only when
        // ServicePreference holds a non-empty token; that same map object is the one handed to the
        // request below.
        Map<String, String> headers = APIHelper.getHeaders();
        if(!TextUtils.isEmpty(ServicePreference.getInstance(context).getJwtToken()))
            headers.put("jwt",ServicePreference.getInstance(context).getJwtToken());
        APIHelper.initHeaders();
        LannovelNetworkRequest<DashboardInstaconnect> listBaseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/instaConnect/consumer/search"), DashboardInstaconnect.class, headers, params, callback);
        return listBaseNetworkRequest;
    }

    /*
    GEt Constants
    * */

    public static LannovelNetworkRequest getInstaconnectConstants(LannovelNetworkRequest.Callback<InstaconnectConstant> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        // consumerVersion from the global config, turned into a string, is the only parameter of
        // this lookup.
        params.put("consumerVersion", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getConsumerVersion()));
        LannovelNetworkRequest<InstaconnectConstant> instaconnectConstantNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/instaConnect/getConstants"), InstaconnectConstant.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return instaconnectConstantNetworkRequest;
    }
    /*
    Preverification intial data
    *
    * */
    public static LannovelNetworkRequest<PreverificationDetails> getPreverificationInitialSync(LannovelNetworkRequest.Callback<PreverificationDetails> callback){
        // The initial sync sends an empty parameter map, so the request carries nothing beyond the
        // headers and the URL.
        Map<String, String> params = new HashMap<>();
        APIHelper.initHeaders();

        LannovelNetworkRequest<PreverificationDetails> listBaseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/preverification/initialSync"), PreverificationDetails.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return listBaseNetworkRequest;
    }

    /**
     * Reads the current in-sync state of one InstaConnect search as a single, non-polling read:
     * isPolling goes out as the string "false" next to the searchId. The declared return type is
     * raw.
     */
    public static LannovelNetworkRequest getLastConnectedSmeInSync(final long searchId, LannovelNetworkRequest.Callback<LastConnectedSme> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        params.put("searchId", String.valueOf(searchId));
        params.put("isPolling","false");
        APIHelper.initHeaders();
        LannovelNetworkRequest instaconnectRequest = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/instaConnect/search/getInSync"), LastConnectedSme.class, APIHelper.getHeaders(),params, callback);
        return instaconnectRequest;
    }

    /**
     * Fetches the category attributes of the current city and caches them.
     */
    public static LannovelNetworkRequest<CategoryAttributeModel> getCityCategoryAttributes(final Context context, final LannovelNetworkRequest.Callback callback){
        LogUtils.logDebug(TAG);
        // headers stays null, so this request is built with no header map at all, unlike the other
        // requests here, which pass APIHelper.getHeaders().
        HashMap<String,String> headers = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("city", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getCityId()));
        params.put("consumerVersion", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getConsumerVersion()));

        // Utils.clearCache runs before the request is even built. If the request then fails,
        // nothing is written back, because only the success path below stores new data through
        // Utils.
        Utils.clearCache();
        LannovelNetworkRequest<CategoryAttributeModel> categoryAttributeRequest;
        // The URL is built by plain concatenation with AppUrls.connectOptionsPath rather than
        // through buildApiUrl. The callback given here is a wrapper, so the caller's callback runs
        // only after the response has been stored.
        categoryAttributeRequest  = new LannovelNetworkRequest<>(Request.Method.GET, "https://api.services.example" + AppUrls.connectOptionsPath, CategoryAttributeModel.class, headers,params, new LannovelNetworkRequest.Callback<CategoryAttributeModel>() {
            @Override
            public void onSuccess(final CategoryAttributeModel response) {
                LogUtils.logDebug(TAG);
                if (response != null) {
                    HashMap<Long, CategoryAttributeModel.Data.SubCategory> catMap = response.getData().getSubCategoryList();
                    // The city and date markers are written as soon as a non-null response
                    // arrives, before catMap is checked, so they are updated even when the reply
                    // then goes to onError.
                    ServicePreference.getInstance(context).setCityAttrInfo(Utils.getCurrentCityId());
                    ServicePreference.getInstance(context).setDataAttrInfo(Utils.getTodayDate());
                    if (catMap != null) {
                        // Only when the subcategory map is present are the city name and id, the
                        // full response as JSON and the subcategory cache saved. After that the
                        // caller gets onSuccess with the same response object.
                        Utils.saveCityName(response.getData().getCityName());
                        Utils.saveCityId(response.getData().getCityId());
                        // The whole response is serialised through the instrumentation wrapper's
                        // static toJson and stored as one string, not only the subcategory map.
                        ServicePreference.getInstance(context).setAttributeJson(GsonInstrumentation.toJson(new Gson(), response));
                        Utils.setSubCategoryCache(catMap);
                        if(null!=callback){
                            callback.onSuccess(response);
                        }
                    } else if(null!=callback){
                        // A null subcategory map and a null response are reported the same way:
                        // code 0 and a null message.
                        callback.onError(0,null);
                    }
                }else{
                    if(null!=callback){
                        callback.onError(0,null);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorValue) {
                // Transport or server errors are forwarded unchanged, and nothing is cached on
                // this path.
                if(null!=callback){
                    callback.onError(errorCode,errorValue);
                }
            }
        });
        return categoryAttributeRequest;
    }


    public static LannovelNetworkRequest<SearchAttributeResponse> getSearchAttributes(final long subCategoryId
            ,   String langCode
            , LannovelNetworkRequest.Callback<SearchAttributeResponse> callback) {

        // source is fixed to "instaConnect" and geoId to the string "true". langCode comes from
        // the caller, while the city id and consumer version come from the global config.
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "instaConnect");
        // The argument named subCategoryId is sent under the key serviceTypeId.
        params.put("serviceTypeId", String.valueOf(subCategoryId));
        params.put("langCode", langCode);
        params.put("babelCityId", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getCityId()));
        params.put("geoId", "true");
        params.put("consumerVersion", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getConsumerVersion()));
        APIHelper.initHeaders();

        LannovelNetworkRequest<SearchAttributeResponse> searchAttributesNetworkRequest = new LannovelNetworkRequest<>(
                Request.Method.GET, buildApiUrl("/services/v1/attributes"),
                SearchAttributeResponse.class, APIHelper.getHeaders(),
                params, callback, (byte) 0);
        return searchAttributesNetworkRequest;
    }



    /*
       GET main and subcategory List
       * */
    public static LannovelNetworkRequest<SearchSubCategoryResponse> getServiceTypes(final long mainCategoryId, LannovelNetworkRequest.Callback<SearchSubCategoryResponse> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        // mainCategoryId goes out as catId, with city, language and consumer version from the
        // global config. This call reads the headers without calling initHeaders.
        params.put("catId",String.valueOf(mainCategoryId));
        params.put("babelCityId", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getCityId()));
        params.put("langCode", ServicesContext.INSTANCE.factory.getConfig().getLanguageCode());
        params.put("consumerVersion", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getConsumerVersion()));
        Map<String, String> headers = APIHelper.getHeaders();
        LannovelNetworkRequest<SearchSubCategoryResponse> searchSubCategoryResponseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/categories"), SearchSubCategoryResponse.class, headers,params, callback, (byte) 0);

        return searchSubCategoryResponseNetworkRequest;
    }

    /*
         Fetch home page categories
     */
    public static LannovelNetworkRequest<HomePageModel> getHomePageCategories(final LannovelNetworkRequest.Callback<HomePageModel> callback) {
        LogUtils.logDebug(TAG);
        final HashMap<String, String> params = new HashMap<>();
        params.put("babelCityId", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getCityId()));
        params.put("langCode", ServicesContext.INSTANCE.factory.getConfig().getLanguageCode());
        params.put("consumerVersion", String.valueOf(ServicesContext.INSTANCE.factory.getConfig().getConsumerVersion()));
        final Map<String, String> headers = APIHelper.getHeaders();
        // The parameters match getServiceTypes except that catId is missing, and the request goes
        // to the v2 categories path instead of v1.
        final LannovelNetworkRequest<HomePageModel> homePageNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v2/categories"), HomePageModel.class, headers, params, callback, (byte) 0);
        return homePageNetworkRequest;
    }

    /*
        Fetches the search of the feedback session
    *
    * */
    public static LannovelNetworkRequest<PauseDashboard> getSearchStatus(final FeedbackSession feedbackSessionSession
            , LannovelNetworkRequest.Callback<PauseDashboard> callback){
        LogUtils.logDebug(TAG);
        Map<String, String> params = new HashMap<>();
        // Only the session's searchId is sent. A null feedbackSessionSession throws
        // NullPointerException here, before any request exists.
        params.put("searchId",String.valueOf(feedbackSessionSession.searchId));
        APIHelper.initHeaders();
        // Same search path as resumeInstaConnect, but built through toApiUrl and without isResume,
        // and the reply is parsed as PauseDashboard.
        LannovelNetworkRequest<PauseDashboard> searchStatusNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET, toApiUrl("/services/v1/instaConnect/search"), PauseDashboard.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return searchStatusNetworkRequest;

    }


    /*
      update SME FEEDBACK
      * */
    public static LannovelNetworkRequest<SuccessResponse> updateSmeFeedback(final FeedbackSession feedbackSessionSession,LannovelNetworkRequest.Callback<SuccessResponse> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, Object> params = new HashMap<>();
        // The body mixes a string searchId and the session's tags object under feedbackOptions. An
        // empty string goes under the key "commnets", so this method never sends free-text comment
        // content.
        params.put("searchId",String.valueOf(feedbackSessionSession.searchId));
        params.put("feedbackOptions",feedbackSessionSession.tags);
        params.put("commnets","");
        APIHelper.initHeaders();
        LannovelNetworkRequest<SuccessResponse> successResponseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST, toApiUrl("/services/v1/sme/feedback/update"), SuccessResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return successResponseNetworkRequest;
    }



    /*
     SMEfeedback
     * */
    public static LannovelNetworkRequest<SuccessResponse> submitSmeFeedbacks(final FeedbackSession feedbackSessionSession,
                                                                          LannovelNetworkRequest.Callback<SuccessResponse> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchId",String.valueOf(feedbackSessionSession.searchId));
        // ratings goes into the Object map as the session's own object, not converted to a string
        // as searchId is.
        params.put("smeFeedbacks",feedbackSessionSession.ratings);
        APIHelper.initHeaders();
        LannovelNetworkRequest<SuccessResponse> successResponseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST, toApiUrl("/services/v1/sme/feedback"), SuccessResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return successResponseNetworkRequest;
    }

    /*
      SAveJobFEEDBACK
     *
     * */
    public static LannovelNetworkRequest<FeedbackModel> saveJobFeedback(final FeedbackSession feedbackSessionSession, LannovelNetworkRequest.Callback<FeedbackModel> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchId",String.valueOf(feedbackSessionSession.searchId));
        // The session's notes field is sent under jobDone. The reply is parsed as FeedbackModel,
        // not as the SuccessResponse the other two feedback calls use.
        params.put("jobDone",feedbackSessionSession.notes);
        APIHelper.initHeaders();
        LannovelNetworkRequest<FeedbackModel> successResponseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST, toApiUrl("/services/v1/sme/feedback/save"), FeedbackModel.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return successResponseNetworkRequest;
    }

    /*
      Lead Capture
     *
     * */
    public static LannovelNetworkRequest<CompaignResponse> submitCampaignCapture(final Context context,
                                                                              final long subCategoryId,
                                                                              final long serviceTypeId,
                                                                              final String phoneNumber,
                                                                              final String userName,
                                                                              final String userEmail,
                                                                              final String captureSource,
                                                                              LannovelNetworkRequest.Callback<CompaignResponse> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, Object> params = new HashMap<>();
        // babelCityId is put as the raw config value rather than a string, unlike most methods
        // here, which wrap the city id in String.valueOf.
        params.put("babelCityId",ServicesContext.INSTANCE.factory.getConfig().getCityId());
        // The name and email keys are left out entirely when their values are null or empty, since
        // TextUtils.isEmpty treats both cases the same.
        if (!TextUtils.isEmpty(userName)) {
            params.put("userName", userName);
        }
        if (!TextUtils.isEmpty(userEmail)) {
            params.put("userEmail", userEmail);
        }
        // Whole seconds as a string: the integer division drops the milliseconds, so 12,345 ms
        // gives "12".
        params.put("timeStampTime",""+System.currentTimeMillis()/1000L);
        params.put("mobileNumber",phoneNumber);
        SessionManager sessionManager = AnalyticsManager.getInstance(context).getSessionManager();
        // The three utm attributes are copied only when the analytics session manager exists;
        // without one the keys are absent. utm_campaign is sent under userContent.
        if(sessionManager!=null) {
            params.put("userSource",sessionManager.getAttribute("utm_source"));
            params.put("userMedium",sessionManager.getAttribute("utm_medium"));
            params.put("userContent",sessionManager.getAttribute("utm_campaign"));
        }
        // utmKw, channel, captureSource and userIpAddress are put on every call: the first from a
        // constant default, the last from Utils.getEmptyString().
        params.put("utmKw", HttpConstants.DEFAULT_VALUES.defaultValue);
        params.put("channel","qsandroid");
        params.put("captureSource", captureSource);
        params.put("userIpAddress",Utils.getEmptyString());

        // For both ids, zero means not set: 0 leaves subCatId or serviceTypeId out, and any other
        // value is put as a Long.
        if(subCategoryId!=0L) {
            params.put("subCatId",subCategoryId);
        }
        if (serviceTypeId!=0L)
            params.put("serviceTypeId", serviceTypeId);

        Map<String, String> headers = APIHelper.getHeaders();
        // The URL is AppUrls.campaignDataUrl as it stands, not built from the fixed host prefix.
        LannovelNetworkRequest<CompaignResponse> compaignRequest = new LannovelNetworkRequest<>(Request.Method.POST, AppUrls.campaignDataUrl, CompaignResponse.class, headers, params, callback, (byte) 0);
        return compaignRequest;


    }


    /********************* Book now  ****************************** */

    public static HashMap<String, Object> buildInitialBookingParams(final BookNowSession session) {
        // Collects the fields of the first booking step. session.consumerDetails, session.locality
        // and session.bookNowModel must be non-null, or a NullPointerException is thrown before
        // any request is built.
        HashMap<String, Object> params = new HashMap<>();
        params.put("bookingStep", APIConstants.BOOKING_STEP.INITIAL_BOOKING.value);
        params.put("servicingCityId", session.cityId);
        params.put("consumerEmail", session.consumerDetails.getConsumerEmail());
        params.put("consumerName", session.consumerDetails.getConsumerName());
        params.put("servicingLocalityId", session.locality.id);
        params.put("mobileNumber", session.consumerDetails.getMobileNumber());
        // Only servicingCatId is turned into a string; the city and locality ids keep their own
        // types in the Object map.
        params.put("servicingCatId", String.valueOf(session.bookNowModel.getHelperCatId()));

        // The analytics context comes from the global config rather than the session, so this
        // builder does not read session.context.
        SessionManager sessionManager = AnalyticsManager.getInstance(ServicesContext.INSTANCE.factory.getConfig().getContext()).getSessionManager();
        if (sessionManager != null) {
            params.put("campaign", sessionManager.getAttribute("utm_campaign"));
            params.put("medium", sessionManager.getAttribute("utm_medium"));
            params.put("source", sessionManager.getAttribute("utm_source"));
        }
        // channel and captureSource are fixed values; submitCampaignCapture sends the same
        // "qsandroid" channel.
        params.put("channel", "qsandroid");
        params.put("captureSource", "Book Now");
        return params;
    }

    /**
     * Creates the booking on the first call. If the session already has data for the
     * INITIAL_BOOKING step, the method changes from POST to PUT. The existing bookingId is then
     * added, so the same endpoint updates that booking instead of creating another. In that case
     * bookingDetails must be non-null.
     */
    public static LannovelNetworkRequest<BookingModel> createBooking(BookNowSession session, LannovelNetworkRequest.Callback<BookingModel> callback) {
        LogUtils.logDebug(TAG);
        HashMap<String, Object> params = buildInitialBookingParams(session);
        int requestMethod = Request.Method.POST;
        // Example: on the first call hasStepData(INITIAL_BOOKING) is false, so a POST without
        // bookingId is built. Once the session records that step, a call with edited consumer
        // details becomes a PUT that carries the earlier bookingId.
        if (session.hasStepData(APIConstants.BOOKING_STEP.INITIAL_BOOKING)) {
            requestMethod = Request.Method.PUT;
            params.put("bookingId", session.bookingDetails.getBookingId());
        }
        // This booking path is shared with confirmBookingAddress and addBookingTasks. Each of the
        // three sends a different bookingStep value in its body.
        LannovelNetworkRequest<BookingModel> bookingResponseNetworkRequest = new LannovelNetworkRequest<>(requestMethod,
                buildBookingApiUrl("/services/v1/booknow/booking"), BookingModel.class,
                APIHelper.getHeaders(), params, callback, (byte) 0);
        return bookingResponseNetworkRequest;
    }

    public static LannovelNetworkRequest<BookNowTaskConfigurationResponse> getBookNowTaskConfiguration(final BookNowSession session,
                                                                                                    final LannovelNetworkRequest.Callback<BookNowTaskConfigurationResponse> callback) {
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        params.put("babelCityId", String.valueOf(session.cityId));
        params.put("catId", String.valueOf(session.bookNowModel.getHelperCatId()));
        // bookingId is added only once session.bookingDetails is set, so the questions can be
        // requested both before and after the session holds a booking.
        if (session.bookingDetails != null) {
            params.put("bookingId", String.valueOf(session.bookingDetails.getBookingId()));
        }
        LannovelNetworkRequest<BookNowTaskConfigurationResponse> configurationResponseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET,
                buildBookingApiUrl("/services/v1/booknow/questions"), BookNowTaskConfigurationResponse.class,
                APIHelper.getHeaders(), params, callback, (byte) 0);

        return configurationResponseNetworkRequest;
    }

    /**
     * Takes the city and category as plain longs rather than a session, so no BookNowSession is
     * needed.
     */
    public static LannovelNetworkRequest<TimeSlotResponse> getTimeSlots(long babelCityId, long categoryId, LannovelNetworkRequest.Callback<TimeSlotResponse> callback) {
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        params.put("babelCityId", String.valueOf(babelCityId));
        params.put("catId", String.valueOf(categoryId));
        LannovelNetworkRequest<TimeSlotResponse> slotTimeNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET,
                buildBookingApiUrl("/services/v1/booknow/dateTimeSlots"), TimeSlotResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return slotTimeNetworkRequest;
    }

    public static LannovelNetworkRequest<CategoriesAndTask> getCategoriesAndTasks(BookNowSession session, LannovelNetworkRequest.Callback<CategoriesAndTask> callback) {
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        params.put("babelCityId", String.valueOf(session.cityId));
        params.put("catId", String.valueOf(session.bookNowModel.getHelperCatId()));
        // Needs session.locality to be set as well as the city and category, since localityId is
        // part of the query.
        params.put("localityId", String.valueOf(session.locality.id));
        LannovelNetworkRequest<CategoriesAndTask> categoriesAndTaskNetworkRequest = new LannovelNetworkRequest<>(Request.Method.GET,
                buildBookingApiUrl("/services/v1/booknow/childCategoriesAndTask/details"), CategoriesAndTask.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return categoriesAndTaskNetworkRequest;
    }

    public static HashMap<String, Object> buildAddressConfirmationParams(final BookNowSession session) {
        HashMap<String, Object> params = new HashMap<>();
        // session.bookingDetails must be non-null: its bookingId is read first, so this step only
        // works once the session holds booking details.
        params.put("bookingId", session.bookingDetails.getBookingId());
        params.put("bookingStep", APIConstants.BOOKING_STEP.ADDRESS_CONFIRMATION.value);

        // The task description is sent only when it is non-null.
        if (session.taskDescription != null) {
            params.put("consumerTaskDescription", session.taskDescription);
        }
        // String.valueOf turns a null address into the text "null" rather than throwing.
        params.put("address", String.valueOf(session.consumerDetails.getAddress()));
        // selectedDate and selectedTime must both be set. The date and the two slot bounds are put
        // with the types their getters return.
        params.put("serviceDate",session.selectedDate.getDate());
        params.put("slotStartTime",session.selectedTime.getSlotStartTime());
        params.put("slotEndTime",session.selectedTime.getSlotEndTime());

        // buildQuestionRequest may return null, and then no questions key is sent. Otherwise the
        // ConfigQuestionRequest object itself goes into the map.
        ConfigQuestionRequest questionReqst = session.buildQuestionRequest();
        if(questionReqst!=null){
            GsonHelper.toJson(questionReqst);
            params.put("questions", questionReqst);
        }
        LogUtils.logDebug(TAG);
        return params;
    }

    /**
     * Sends the address-confirmation step to the same booking endpoint that createBooking uses,
     * with PUT, so a booking must already exist.
     */
    public static LannovelNetworkRequest<BookingModel> confirmBookingAddress(BookNowSession session, LannovelNetworkRequest.Callback<BookingModel> callback) {
        LogUtils.logDebug(TAG);

        // Built with PUT only, so unlike createBooking there is no POST path here.
        HashMap<String, Object> params = buildAddressConfirmationParams(session);
        LannovelNetworkRequest<BookingModel> bookingModelLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.PUT,
                buildBookingApiUrl("/services/v1/booknow/booking"), BookingModel.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return bookingModelLannovelNetworkRequest;
    }

    public static LannovelNetworkRequest<VerifyCouponResponse> verifyCoupon(BookNowSession session, LannovelNetworkRequest.Callback<VerifyCouponResponse> callback) {
        LogUtils.logDebug(TAG);

        HashMap<String, Object> params = new HashMap<>();


        // With no coupon in the session, couponCode is left out while all other keys are still
        // sent.
        if(session.coupon!=null)
            params.put("couponCode", session.coupon.getCouponCode());
        params.put("bookingId", session.bookingDetails.getBookingId());
        params.put("babelCityId", session.cityId);
        // The amount is computed by session.calculateTotalCost() each time this method runs and is
        // not cached here.
        params.put("bookingAmount", session.calculateTotalCost());
        params.put("categoryId", session.bookNowModel.getHelperCatId());
        params.put("mobileNumber", session.consumerDetails.getMobileNumber());

        LannovelNetworkRequest<VerifyCouponResponse> verifyCouponResponseLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST,
                buildBookingApiUrl("/services/v1/booknow/coupon/verify"), VerifyCouponResponse.class, APIHelper.getHeaders(), params, callback);
        return verifyCouponResponseLannovelNetworkRequest;
    }

    public static LannovelNetworkRequest<ApplyCouponResponse> applyCoupon(BookNowSession session, LannovelNetworkRequest.Callback<ApplyCouponResponse> callback) {
        LogUtils.logDebug(TAG);

        HashMap<String, Object> params = new HashMap<>();
        // Sends only couponCode and bookingId; the amount, city and category that verifyCoupon
        // sends are not included.
        if(session.coupon!=null)
            params.put("couponCode", session.coupon.getCouponCode());
        params.put("bookingId", session.bookingDetails.getBookingId());

        LannovelNetworkRequest<ApplyCouponResponse> applyCouponResponseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST,
                buildBookingApiUrl("/services/v1/booknow/coupon/apply"), ApplyCouponResponse.class, APIHelper.getHeaders(), params, callback);
        return applyCouponResponseNetworkRequest;
    }

    public static HashMap<String, Object> buildAddTasksParams(BookNowSession session) {
        HashMap<String, Object> params = new HashMap<>();


        // All task data is gathered into one JSONObject and later sent as a single string, not as
        // separate map entries as in the other booking steps.
        JSONObject paramJson = new JSONObject();

        try {
            // bookingId is a string inside this JSON, and buildTaskJson copies it as a string into
            // each task entry as well.
            paramJson.put("bookingId", String.valueOf(session.bookingDetails.getBookingId()));
            paramJson.put("bookingStep", APIConstants.BOOKING_STEP.ADDING_TASKS.value);
            JSONArray tasksArray = new JSONArray();

            // Top-level tasks and the tasks of every subcategory are scanned, and only entries
            // with a selected count above 0 become array items. Example: two top-level tasks with
            // counts 2 and 0 plus one subcategory task with count 1 give a tasks array of two
            // objects.
            if (session.categoriesAndTasks != null) {
                if (session.categoriesAndTasks.getData().getTaskDetails() != null) {
                    for (TaskDetails taskDetails : session.categoriesAndTasks.getData().getTaskDetails()) {
                        if (taskDetails.getSelectedCount() > 0)
                            tasksArray.put(buildTaskJson(taskDetails, session));
                    }
                }
                if( session.categoriesAndTasks.getData().getSubCategories()!=null) {
                    for ( SubCategories subCategories : session.categoriesAndTasks.getData().getSubCategories()) {
                        // Each subcategory's task list must be non-null, since it is iterated
                        // without a check, unlike the top-level list.
                        for (TaskDetails taskDetails : subCategories.getTaskDetails()) {
                            if (taskDetails.getSelectedCount() > 0)
                                tasksArray.put(buildTaskJson(taskDetails, session));
                        }
                    }
                }
            }
            paramJson.put("tasks", tasksArray);
        } catch (JSONException e) {
            // On a JSONException only a debug line is written, and the partly filled paramJson
            // below is still sent.
            LogUtils.logDebug(TAG);
        }

        // The task payload is sent as a JSON string under the body key
        params.put(Constants.bodyKey, String.valueOf(paramJson));

        return  params;
    }

    public static LannovelNetworkRequest<BookingModel> addBookingTasks(BookNowSession session, LannovelNetworkRequest.Callback<BookingModel> callback) {
        LogUtils.logDebug(TAG);

        // The ADDING_TASKS step goes to the shared booking path as a PUT whose body is the single
        // JSON string from buildAddTasksParams.
        HashMap<String, Object> params = buildAddTasksParams(session);
        LannovelNetworkRequest<BookingModel> bookingModelLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.PUT,
                buildBookingApiUrl("/services/v1/booknow/booking"), BookingModel.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return bookingModelLannovelNetworkRequest;
    }

    public static LannovelNetworkRequest<SuccessResponse> updateBookingStep( BookNowSession session, APIConstants.BOOKING_STEP bookingStep,
            LannovelNetworkRequest.Callback<SuccessResponse> callback) {

        LogUtils.logDebug(TAG);
        HashMap<String, Object> params = new HashMap<>();
        // Moves the booking's recorded step to bookingStep.value. This uses its own updateStep
        // path, with the key currentStep rather than bookingStep.
        params.put("bookingId",session.bookingDetails.getBookingId());
        params.put("currentStep",bookingStep.value);

        APIHelper.initHeaders();
        LannovelNetworkRequest<SuccessResponse> successResponseNetworkRequest = new LannovelNetworkRequest<>(Request.Method.PUT, buildBookingApiUrl("/services/v1/booking/updateStep"), SuccessResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return successResponseNetworkRequest;
    }


    /**
     * Each selected task becomes one object holding the rate card id, task id, category id,
     * selected unit count and booking id, so getRateCardDetails() must be non-null. JSONException
     * goes up to buildAddTasksParams, which catches it.
     */
    private static JSONObject buildTaskJson(TaskDetails taskDetails,BookNowSession session) throws JSONException {
        JSONObject paramObject = new JSONObject();
        paramObject.put("rateCardId", taskDetails.getRateCardDetails().getId());
        paramObject.put("taskId", taskDetails.getId());
        paramObject.put("categoryId", taskDetails.getCategoryId());
        paramObject.put("numberOfUnits", taskDetails.getSelectedCount());
        paramObject.put("bookingId", String.valueOf(session.bookingDetails.getBookingId()));
        return paramObject;
    }

    /**
     * Same concatenation as the private toApiUrl, public so other callers can use it. Search,
     * InstaConnect, locality and Book Now home page requests build their URLs through it.
     */
    public static String buildApiUrl(String path) {
        return "https://api.services.example".concat(String.valueOf(path));
    }

    /**
     * Returns the same string as buildApiUrl for any path. Every Book Now request here builds its
     * URL through it except getBookNowHomePage, which uses buildApiUrl.
     */
    public static String buildBookingApiUrl(String path) {
        return "https://api.services.example".concat(String.valueOf(path));
    }

    public static LannovelNetworkRequest<LocalityList> getLocalities(final long babelCityId, LannovelNetworkRequest.Callback<LocalityList> callback){
        // babelCityId, as a string, is the only parameter of the locality lookup.
        HashMap<String, String> params = new HashMap<>();
        params.put("babelCityId", String.valueOf(babelCityId));
        APIHelper.initHeaders();
        LannovelNetworkRequest<LocalityList> instaconnectRequest = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/localityByCity"), LocalityList.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return instaconnectRequest;
    }


    public static LannovelNetworkRequest<SearchResponseModel> getKeywordSuggestions(String query, LannovelNetworkRequest.Callback<SearchResponseModel> callback){

        LogUtils.logDebug( TAG);
        HashMap<String,Object> params = new HashMap<>();
        // The query is trimmed before sending, so a null query throws NullPointerException here.
        // count is fixed at the string "5". The city id and consumer version go in as raw values
        // in the Object map.
        params.put("keyword", query.trim());
        params.put("cityId", ServicesContext.INSTANCE.factory.getConfig().getCityId());
        params.put("count","5");
        params.put("consumerVersion", ServicesContext.INSTANCE.factory.getConfig().getConsumerVersion());
        String url =  buildApiUrl("/services/v1/suggestion/keywords");
        Map<String,String> headers = APIHelper.getHeaders();
        LannovelNetworkRequest<SearchResponseModel> suggestionsRequest = new LannovelNetworkRequest<>(Request.Method.POST, url  , SearchResponseModel.class, headers, params, callback);
        return suggestionsRequest;

    }

    public static LannovelNetworkRequest<DashboardBooknow> getBookings(Context context, LannovelNetworkRequest.Callback<DashboardBooknow> callback){

        // A raw HashMap is used, so its String type arguments are not checked. The jwt is sent
        // among the body parameters here, not as a header as in getConsumerSearch.
        HashMap params = new HashMap<String, String>();
        params.put("fetchType", APIConstants.BOOKING_FETCH_TYPE.USER_DASHBOARD.value);
        String jwt = ServicePreference.getInstance(context).getJwtToken();
        params.put("jwt", jwt);
        LogUtils.logDebug(TAG);
        LannovelNetworkRequest<DashboardBooknow> dashboardBooknowLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST, buildBookingApiUrl("/services/v1/booknow/getbookings"), DashboardBooknow.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return dashboardBooknowLannovelNetworkRequest;
    }

    public static LannovelNetworkRequest<DashboardBooknowDetails> getBookingDetails(Context context, String bookingNumber, LannovelNetworkRequest.Callback<DashboardBooknowDetails> callback) {
        HashMap params = new HashMap<String, String>();
        // String.valueOf turns a null bookingNumber into the text "null".
        params.put("bookingNumber",String.valueOf(bookingNumber));
        params.put("fetchType", APIConstants.BOOKING_FETCH_TYPE.USER_DASHBOARD_DETAILS.value);
        String jwt = ServicePreference.getInstance(context).getJwtToken();
        LogUtils.logDebug(TAG);
        params.put("jwt",jwt);
        LannovelNetworkRequest<DashboardBooknowDetails> dashboardBooknowLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST, buildBookingApiUrl("/services/v1/booknow/bookingdetails"), DashboardBooknowDetails.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return dashboardBooknowLannovelNetworkRequest;
    }


    public static LannovelNetworkRequest<BookingCancelResponse> cancelBooking(long bookignId,String comments ,LannovelNetworkRequest.Callback<BookingCancelResponse> callback){
        // Identifies the booking by its numeric id, unlike getBookingDetails, which uses the
        // booking number. comments is put as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("bookingId",String.valueOf(bookignId));
        params.put("comments",comments);
        LannovelNetworkRequest<BookingCancelResponse> bookingCancelResponseLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST,
                buildBookingApiUrl("/services/v1/booknow/booking/cancel"), BookingCancelResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return bookingCancelResponseLannovelNetworkRequest;

    }

    public static LannovelNetworkRequest<BookingFeedbackResponse> collectBookingFeedback(long bookignId,float rating,String feedback ,LannovelNetworkRequest.Callback<BookingFeedbackResponse> callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("bookingId",String.valueOf(bookignId));
        // The float rating is turned into text, so 4.5f is sent as "4.5" and 4f as "4.0".
        params.put("rating",String.valueOf(rating));
        params.put("feedback",feedback);
        LannovelNetworkRequest<BookingFeedbackResponse> bookingFeedbackResponseLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST,
                buildBookingApiUrl("/services/v1/booknow/booking/collectFeedback"), BookingFeedbackResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return  bookingFeedbackResponseLannovelNetworkRequest;
    }

    public static LannovelNetworkRequest<BookingRescheduleReponse> rescheduleBooking(long bookignId,long serviceDate,String slotStartTime, String slotEndTime ,LannovelNetworkRequest.Callback<BookingRescheduleReponse> callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("bookingId",String.valueOf(bookignId));
        // serviceDate becomes a decimal string, and both slot times go through String.valueOf, so
        // a null slot time is sent as "null". This POST goes to its own reschedule path, not the
        // shared booking path.
        params.put("serviceDate",String.valueOf(serviceDate));
        params.put("slotStartTime",String.valueOf(slotStartTime));
        params.put("slotEndTime",String.valueOf(slotEndTime));
        LannovelNetworkRequest<BookingRescheduleReponse> bookingRescheduleReponseLannovelNetworkRequest = new LannovelNetworkRequest<>(Request.Method.POST, buildBookingApiUrl("/services/v1/booknow/booking/reschedule"), BookingRescheduleReponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return bookingRescheduleReponseLannovelNetworkRequest;
    }

    /**
     * Builds a JSON request with a method of POST, using LannovelRequest instead of
     * LannovelNetworkRequest. The phone number, booking number and jwt are serialized into the body
     * by the Gson converter. session.context, consumerDetails and bookingDetails must be non-null.
     */
    public static LannovelRequest buildVerifyUserRequest(BookNowSession session){

        LannovelRequest.Builder builder = new LannovelRequest.Builder();
        HashMap<String, Object> params = new HashMap<>();
        params.put("phoneNumber", session.consumerDetails.getMobileNumber());
        params.put("bookingNumber", session.bookingDetails.getBookingNumber());
        // The jwt is read from ServicePreference through session.context when this method runs, so
        // the token stored at that moment is the one placed in the body.
        String jwt = ServicePreference.getInstance(session.context).getJwtToken();
        params.put("jwt", jwt);
        builder.setContentType("application/json");
        // logEnabled is set directly as a builder field, not through a setter like the content
        // type, method and URL.
        builder.logEnabled = true;
        builder.setMethod(Method.POST).setUrl(buildBookingApiUrl("/services/v1/booknow/verifyuser"));
        builder.setBody(params,new GsonRequestBodyConverter());
        LannovelRequest verifyUserReq = builder.build();

        return verifyUserReq;
    }

    /*
    * GetBook NOw HOme Page
    * */

    public static LannovelNetworkRequest getBookNowHomePage(final BookNowSession session, LannovelNetworkRequest.Callback<BookNowHomePageResponse> callback){
        LogUtils.logDebug(TAG);
        HashMap<String, String> params = new HashMap<>();
        // Needs session.bookNowModel and the session's city id. The URL comes from buildApiUrl
        // rather than buildBookingApiUrl, though both return the same string.
        params.put("catId", String.valueOf(session.bookNowModel.getHelperCatId()));
        params.put("babelCityId", String.valueOf(session.cityId));
        LannovelNetworkRequest<BookNowHomePageResponse> models = new LannovelNetworkRequest<>(Request.Method.GET, buildApiUrl("/services/v1/booknow/homePage"), BookNowHomePageResponse.class, APIHelper.getHeaders(), params, callback, (byte) 0);
        return models;
    }
}

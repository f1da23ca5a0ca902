/*
 * Drives the landing page screen as its MVP presenter. It turns deep links, popular-service
 * intents and child-screen results into page-info requests, and loads paged leads, localities and
 * need details through ApiManager callbacks. fetchPageInfo is the hub: a good response resets the
 * shared FilterSession singleton, fills it with the page data, builds the filter panes, has the
 * view render, reloads the top-provider widget through a TspHandler and, when asked, resumes the
 * get-quotes flow. Child screens start for result under request codes 505 to 509, and
 * onActivityResult sends each result back into that flow. The network callbacks skip view calls
 * once the view is detached.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.handlers.TspHandler;
import com.lannovel.android.selravo.ul.handlers.TspHandlerImpl;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.instaconnect.models.LocalityList;
import com.lannovel.android.selravo.ul.models.remote.needdetails.NeedDetailsRequest;
import com.lannovel.android.selravo.ul.models.remote.needdetails.NeedDetailsResponse;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.PageInformationResponse;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.PopularService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.request.PageInfoV3Request;
import com.lannovel.android.selravo.ul.models.remote.smes.LeadAndSmesResponse;
import com.lannovel.android.selravo.ul.models.remote.smes.request.Filter;
import com.lannovel.android.selravo.ul.models.remote.smes.request.LeadsRequest;
import com.lannovel.android.selravo.ul.models.remote.smes.request.Request;
import com.lannovel.android.selravo.ul.mvpcontract.LandingPageContract;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.activity.FilterActivity;
import com.lannovel.android.selravo.ul.ui.activity.GetQuotesFlowActivity;
import com.lannovel.android.selravo.ul.ui.activity.ServiceTypeSelectionActivity;
import com.lannovel.android.selravo.ul.ui.activity.TspDetailsCollectionActivity;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleItemModel;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;
import com.lannovel.android.selravo.ul.ui.utils.DeepLinkHandler;
import com.lannovel.android.selravo.ul.utils.ModelHelper;
import com.lannovel.android.selravo.ul.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LandingPageActivityPresenter extends BasePresenter<LandingPageContract.View> implements TspHandler.CallBack, LandingPageContract.Presenter {
    static final String TAG = LogUtils.makeTag(LandingPageActivityPresenter.class.getSimpleName());

    /**
     * Intent of the link that opened the page, stored by onLinkClicked and null before that. It
     * supplies the catId and serviceId extras and carries the Internal flag that detachView
     * checks. The service_instaconnect branch of onLinkClicked writes serviceId into this same
     * intent before it is read.
     */
    private Intent launchIntent;
    /**
     * Dash-separated pieces of a link's last path segment, set by onLinkClicked and
     * processRedirectUrl and read by buildDeepLinkPageInfo in the shape keyword-in-city-evaluate.
     */
    private String[] deepLinkSegments;
    /**
     * Category id picked in the service selection screen under request code 508. Zero means
     * nothing was picked, and onActivityResult stops there.
     */
    private long currentServiceType;
    /**
     * Newest provider loader from initTspHandler. Each page load replaces it, and detachView
     * cancels its request.
     */
    private TspHandler tspHandler;
    private boolean refreshPending;
    /**
     * Start index of the next page of leads. onLoadMoreClicked advances it by the page size of 10
     * after each successful page, and a RESULT_OK filter result resets it to 0. For example, three
     * loads request from 0, 10 and 20.
     */
    int pageOffset = 0;

    public LandingPageActivityPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * Tracks the landing page event on every attach, after the base class has stored the view.
     */
    @Override
    public final void attachView(@NonNull LandingPageContract.View mvpView) {
        super.attachView((LandingPageContract.View) mvpView);
        LogUtils.logDebug(TAG);
        Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.LANDING_PAGE);

    }

    @Override
    public final void detachView() {
        LogUtils.logDebug(TAG);
        // The filter session is a shared singleton, so it is cleared here and no later page starts
        // with this page's filter state.
        FilterSession.getInstance().reset();
        if (isViewAttached()) {
            ((LandingPageContract.View) getView()).hideLoading();
        }
        // Unless a click on this page marked the launch intent as internal, leaving the page opens
        // the home link. A null launch intent counts as external.
        if (!isInternalLaunch()) {
            DeepLinkHandler.handleDeepLink(context, Utils.getHomeLink());
        }
        if (tspHandler != null) {
            tspHandler.cancelRequest();
        }
        super.detachView();
    }

    /**
     * getLong returns 0 for either key when it is missing from the extras.
     */
    @Override
    public final void onPopularIntent(Bundle extras) {
        LogUtils.logDebug(TAG);
        PageInfoV3Request request = FilterHelper.createPageInfoRequest();
        request.setGeoId(extras.getLong("geoId"));
        request.setCatId(extras.getLong("catId"));
        fetchPageInfo(GsonHelper.toJson(request), false);
    }

    /**
     * Branches on substrings of the last path segment in a fixed order, so a segment containing
     * "evaluate" takes that branch even if it also contains "all". An empty segment fetches
     * nothing but the intent is still stored. For example, "ac-repair-in-delhi-evaluate" is split
     * into five pieces and fetched as a keyword-and-city request.
     */
    @Override
    public final void onLinkClicked(String lastSegment, Intent intent) {
        LogUtils.logDebug(TAG);
        launchIntent = intent;
        if (!TextUtils.isEmpty(lastSegment)) {
            deepLinkSegments = lastSegment.split("-");
            if (lastSegment.contains("evaluate")) {
                LogUtils.logDebug(TAG);
                fetchPageInfo(buildDeepLinkPageInfo(true), false);
            } else if (lastSegment.contains("service_instaconnect")) {
                LogUtils.logDebug(TAG);
                // The serviceId query parameter is parsed to a long and put back as an extra,
                // because buildDeepLinkPageInfo(false) reads it from launchIntent, which is this
                // intent. A missing or non-numeric value throws, and the catch skips the fetch.
                try {
                    String instaconnect = intent.getData().getQueryParameter("serviceId");
                    intent.putExtra("serviceId", Long.parseLong(instaconnect));
                    fetchPageInfo(buildDeepLinkPageInfo(false), false);
                } catch (Exception ignore) {
                }
            } else if (lastSegment.contains("all")) {
                ((LandingPageContract.View) getView()).finish();
            } else {
                // Any other segment is fetched by saved location and the serviceId extra, which is
                // 0 when absent.
                LogUtils.logDebug(TAG);
                fetchPageInfo(buildDeepLinkPageInfo(false), false);
            }
        }
    }

    /**
     * Does nothing without a launch intent. The category id comes from the intent's catId extra
     * or, when that is 0, from the session metadata, and it is sent as a string. The chosen
     * service comes back under request code 508.
     */
    @Override
    public final void onServiceSelectionClick() {
        LogUtils.logDebug(TAG);
        Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.SERVICE_SELECTION_ACTION_BAR);
        if (launchIntent == null) {
            LogUtils.logDebug(TAG);
            return;
        }
            if (isViewAttached()) {
            long catId = launchIntent.getLongExtra("catId", 0);
            if (catId == 0) {
                LogUtils.logDebug(TAG);
                MetaData metaData = FilterSession.getInstance().getMetaData();
                if (metaData != null) {
                    catId = metaData.getCatId();
                }
            }
            Bundle data = new Bundle();
            data.putString("category_id", String.valueOf(catId));
            ((LandingPageContract.View) getView()).startActivityWithBundleForResult(data, ServiceTypeSelectionActivity.class, 508);
        }
    }

    /**
     * The profile screen returns under request code 505, where onActivityResult decides whether a
     * refetch is needed.
     */
    @Override
    public final void onCitySelectionClicked() {
        LogUtils.logDebug(TAG);
        Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.CITY_SELECTION_ACTION_BAR);
        if (isViewAttached()) {
            ((LandingPageContract.View) getView()).startActivityForResult(Utils.getProfileIntent(context), 505);
        }
    }

    /**
     * Both this and onItemClicked open the filter screen under request code 506. onItemClicked
     * also passes the tapped position as smart_filter_item_pos.
     */
    @Override
    public final void onFilterClicked() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            Bundle data = new Bundle();
            ((LandingPageContract.View) getView()).startActivityWithBundleForResult(data, FilterActivity.class, 506);
        }
    }

    @Override
    public final void onItemClicked(int pos) {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            Bundle data = new Bundle();
            data.putInt("smart_filter_item_pos", pos);
            ((LandingPageContract.View) getView()).startActivityWithBundleForResult(data, FilterActivity.class, 506);
        }
    }

    @Override
    public final void onPromoCloseClicked() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            refreshPending = true;
            ((LandingPageContract.View) getView()).hidePromoOverlay();
        }
    }

    @Override
    public final void onQuotesCtaClicked() {
        LogUtils.logDebug(TAG);
    }

    /**
     * Requests the next page of ten leads from pageOffset, filtered by the page's city. Without
     * session metadata nothing is sent.
     */
    @Override
    public final void onLoadMoreClicked() {
        LogUtils.logDebug(TAG);
        // The leads are those of the page shown: its city, category and service.
        MetaData metaData = FilterSession.getInstance().getMetaData();
        if (metaData == null) {
            return;
        }

        LeadsRequest leadsRequest = new LeadsRequest();

        Request request = new Request();
        Filter filter = new Filter();
        filter.setCityId(metaData.getGeoId());
        leadsRequest.setUserId(Long.parseLong("123"));

        request.setCatId(metaData.getCatId());
        request.setServiceId(metaData.getServiceTypeId());
        request.setSubCatId(metaData.getSubCatId());

        request.setSource("marketConnect");
        request.setSearchId(null);

        request.setFrom(pageOffset);
        // This size of 10 must match the step added to pageOffset and the short-page test in
        // onSuccess.
        request.setSize(10);
        request.setFilter(filter);
        leadsRequest.setRequest(request);

        String requestMessage = GsonHelper.toJson(leadsRequest);

        if (isViewAttached()) {
            ((LandingPageContract.View) getView()).updateProgressVisibility(true);
        }
        ApiManager.createLeadRequest(requestMessage).execute(new Callback<LeadAndSmesResponse>() {

            @Override
            public void onSuccess(Response<LeadAndSmesResponse> response) {
                if (!isViewAttached()) {
                    return;
                }
                ((LandingPageContract.View) getView()).updateProgressVisibility(false);
                // A response that is not a success, or has no SME list, leaves pageOffset
                // unchanged, as does a network failure, so the next click asks for the same page
                // again.
                if (response != null && response.body != null && response.body.isSuccess()) {


                    if (response.body.getData() != null && response.body.getData().getSmeList() != null)
                    {
                        ((LandingPageContract.View) getView()).showMoreResults(ModelHelper.refreshRecentResults(ModelHelper.toResultItems(response.body.getData().getSmeList()),pageOffset));

                        // The offset advances only after a page arrives. A page of fewer than ten
                        // items is the last one: with 7 items returned from offset 20, the offset
                        // becomes 30 and load-more is hidden.
                        pageOffset += 10;
                        if (response.body.getData().getSmeList().size()<10){
                            ((LandingPageContract.View) getView()).hideLoadMore();
                        }
                    }

                }
            }

            @Override
            public void onFailure(NetworkException exception) {
                if (!isViewAttached()) {
                    return;
                }
                ((LandingPageContract.View) getView()).updateProgressVisibility(false);

            }
        }, new GsonResponseBodyConverter(LeadAndSmesResponse.class));
    }

    /**
     * Gate for the quotes flow, run by the user and again by fetchPageInfo after a reload. The
     * first left pane item must exist and be selected, or a snackbar asks for a value. With no
     * service type selected, the page is refetched with continueToQuotes set, so this method runs
     * again on the new data. Only with both in place does the quotes screen open under request
     * code 507.
     */
    @Override
    public final void onGetQuotesClicked() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            boolean locLoaded = FilterSession.getInstance().leftPaneItems != null && !FilterSession.getInstance().leftPaneItems.isEmpty() && FilterSession.getInstance().leftPaneItems.get(0).isSelected();
            if (!locLoaded) {
                ((LandingPageContract.View) getView()).showSnackBar("Please select value");
                return;
            }

            if (!FilterHelper.isServiceTypeSelected()) {
                String request = buildPageInfoRequest(false);
                fetchPageInfo(request, true);
                return;
            }
            Bundle data = new Bundle();
            ((LandingPageContract.View) getView()).startActivityWithBundleForResult(data, GetQuotesFlowActivity.class, 507);
        }
        // Reached only after the quotes screen starts or when the view is detached. The snackbar
        // and refetch paths return before it.
        Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.GET_QUOTES_STICKY_BUTTON);
    }

    /**
     * Rebuilds the request from the saved city and the selected service keyword, and resumes the
     * quotes flow after loading. With no selected keyword the request is null and nothing is
     * fetched.
     */
    @Override
    public final void reloadPageInfo() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            String request = buildPageInfoRequest(false);
            fetchPageInfo(request, true);
        }
    }

    /**
     * A valid number opens the category intent under request code 509, and a verified result there
     * sends the need details. An invalid number shows the need-help error. The event is tracked
     * either way, even with no view attached.
     */
    @Override
    public final void onCallMeClicked(String mobile) {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            if (com.lannovel.android.selravo.base.utils.Utils.isValidMobileNumber(mobile)) {
                Intent intent = Utils.getCategoryIntent(context, mobile);
                ((LandingPageContract.View) getView()).startActivityForResult(intent, 509);
            } else {
                ((LandingPageContract.View) getView()).showNeedHelpError();
            }
        }
        Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.CALL_ME_BUTTON);
    }

    /**
     * Needs session metadata for the city name and a non-empty url keyword, or it returns without
     * navigating. The launch is marked internal first, so the later detachView skips the home
     * link.
     */
    @Override
    public final void onPopularServiceClicked(PopularService item) {
        LogUtils.logDebug(TAG);

        Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.POPULAR_SERVICES_ITEM_CLICK);
        MetaData metaData = FilterSession.getInstance().getMetaData();
        if (metaData == null) {
            LogUtils.logDebug(TAG);
            return;
        }
        if (TextUtils.isEmpty(item.getUrlKeyword())) {
            return;
        }
        markInternalNavigation();
        openEvaluateUrl(item.getUrlKeyword(), metaData.getGeoName());
    }

    /**
     * Works like onPopularServiceClicked but without its checks. The item's subTitle fills the
     * keyword slot and its imageUrl the city slot of the evaluate URL.
     */
    @Override
    public final void onWidgetItemClicked(WidgetTitleItemModel item) {
        LogUtils.logDebug(TAG);
        markInternalNavigation();
        openEvaluateUrl(item.subTitle, item.imageUrl);
    }

    /**
     * Opens the provider details screen with the item's id as formId and its title. It is not
     * started for result, so onActivityResult has no case for it.
     */
    @Override
    public final void onWidgetSubItemClicked(WidgetTitleSubItem item) {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            Bundle bundle = new Bundle();
            bundle.putLong("formId", item.getId());
            bundle.putString("tspTitle", item.getTitle());
            ((LandingPageContract.View) getView()).startActivityWithBundle(bundle, TspDetailsCollectionActivity.class);
        }
    }

    /**
     * Builds a link of the form keyword-in-city-evaluate, the same shape onLinkClicked parses.
     * Keyword "ac-repair" and city "delhi" give the segment "ac-repair-in-delhi-evaluate", which
     * buildDeepLinkPageInfo(true) splits back into that keyword and city. The link goes to
     * DeepLinkHandler and this page finishes.
     */
    private void openEvaluateUrl(String url, String geo) {
        LogUtils.logDebug(TAG);
        url = "https://www.services-portal.example/services/" + url + "-in-" + geo + "-evaluate";
        DeepLinkHandler.handleDeepLink(context, url);
        ((LandingPageContract.View) getView()).finish();
    }

    /**
     * isInternalLaunch reads this extra, so detachView will not also open the home link. Without a
     * launch intent nothing is marked.
     */
    private void markInternalNavigation() {
        if (!isInternalLaunch() && launchIntent != null) {
            launchIntent.putExtra("Internal", true);
        }
    }

    /**
     * Dispatches results by request code: 505 from the profile screen, 506 from the filter, 507
     * from quotes, 508 from service selection and 509 from mobile verification. Results that
     * arrive after detach are dropped.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug(TAG);
        if (!isViewAttached()) {
            return;
        }
        if (requestCode == 505) {
            // Runs for every 505 result, whatever the result code and before the metadata check.
            Utils.refreshModule();

            MetaData metaData = FilterSession.getInstance().getMetaData();
            LogUtils.logDebug(TAG);
            // Page info is refetched when the geo name is empty, or when it is non-empty and
            // differs, ignoring case, from Utils.getCityName(). With no metadata, nothing is
            // fetched.
            if (metaData != null && !TextUtils.isEmpty(metaData.getGeoName()) && !metaData.getGeoName().equalsIgnoreCase(Utils.getCityName())) {
                String request1 = buildPageInfoRequest(false);
                fetchPageInfo(request1, false);
            } else if (metaData != null && TextUtils.isEmpty(metaData.getGeoName())) {
                String request1 = buildPageInfoRequest(false);
                fetchPageInfo(request1, false);
            }
        } else if (requestCode == 506) {
            // filter result
            if (resultCode == Activity.RESULT_OK){

                // A RESULT_OK result must carry the filter_result_list extra. Paging restarts at 0
                // for the new list, and bindPageData runs for any result code.
                pageOffset = 0;
                ((LandingPageContract.View) getView()).showFilterResults(ModelHelper.refreshRecentResults(ModelHelper.toResultItems(data.getExtras().getParcelableArrayList("filter_result_list")),
                        pageOffset));
            }
            ((LandingPageContract.View) getView()).bindPageData();

        } else if (requestCode == 507) {
            // quotes result
            FilterHelper.sortFirstPaneItems();
            // The first pane is re-sorted in any case, but rebinding needs page data. Then the
            // provider widget is cleared and a new TspHandler reloads it.
            if (FilterSession.getInstance().pageData != null) {
                ((LandingPageContract.View) getView()).bindPageData();
            }
            onTspsFailed();
            initTspHandler();
        } else if (requestCode == 508) {
            // service selection result
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            LogUtils.logDebug(TAG);
            // A missing extra reads as 0, which, like an explicit 0, ends the handling without a
            // fetch.
            currentServiceType = data.getLongExtra("selected_service", 0);
            if (currentServiceType == 0) {
                return;
            }
            // With true, buildPageInfoRequest sends currentServiceType as the catId instead of a
            // keyword, along with the saved city.
            String pageInfo = buildPageInfoRequest(true);
            fetchPageInfo(pageInfo, false);
        } else if (requestCode == 509) {
            // otp result
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // Only a verification_result of "success" goes on. Any other value, or null, ends here
            // with no feedback.
            String result = data.getExtras().getString("verification_result");
            String response = data.getExtras().getString("response");
            LogUtils.logDebug(TAG);
            if (result != null && result.equals("success")) {
                String mobile = data.getExtras().getString("mobile");
                String needDetailsRequest;
                MetaData metaData = FilterSession.getInstance().getMetaData();
                // With no metadata the request body is an empty string, but the call is still
                // made.
                if (metaData == null) {
                    needDetailsRequest = "";
                } else {
                    NeedDetailsRequest needDetailsRequest1 = new NeedDetailsRequest();
                    needDetailsRequest1.setUserMobile(mobile);
                    needDetailsRequest1.setParentCatId(metaData.getCatId());
                    needDetailsRequest1.setSubCatId(metaData.getSubCatId());
                    needDetailsRequest1.setServiceCatId(metaData.getServiceTypeId());
                    needDetailsRequest1.setCity(String.valueOf(metaData.getGeoId()));
                    needDetailsRequest1.setNeedCompleteStatus(1L);
                    needDetailsRequest1.setCreator("android");
                    needDetailsRequest = GsonHelper.toJson(needDetailsRequest1);
                }
                LogUtils.logDebug(TAG);
                if (isViewAttached()) {
                    ((LandingPageContract.View) getView()).showLoading("");
                }
                ApiManager.needDetailsV1Request(needDetailsRequest).execute(new Callback<NeedDetailsResponse>() {
                    @Override
                    public void onSuccess(Response<NeedDetailsResponse> response) {
                        LogUtils.logDebug(TAG);
                        if (!isViewAttached()) {
                            return;
                        }
                        ((LandingPageContract.View) getView()).hideLoading();
                        // A reply without a created need shows the same retry toast as a network
                        // failure.
                        if (response.body != null && response.body.isNeedCreated()) {
                            LogUtils.logDebug(TAG);
                            ((LandingPageContract.View) getView()).showNeedHelpSuccess();
                        } else {
                            Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        LogUtils.logDebug(TAG);
                        if (isViewAttached()) {
                            ((LandingPageContract.View) getView()).hideLoading();
                        }
                        // The toast uses the context, so it shows even when the view is detached.
                        Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }, new GsonResponseBodyConverter(NeedDetailsResponse.class));
            }
        }
    }

    /**
     * Any positive city id counts as saved. Zero or negative makes requests use the user city id
     * instead.
     */
    private static boolean hasSavedGeoId() {
        return Utils.getCityId() > 0;
    }

    /**
     * Location comes from the saved geo id when there is one, else from the user city id. With
     * fromServiceSelectionResult the service is the catId picked in the selection screen.
     * Otherwise it is the url keyword of the first selected other service, and null is returned
     * when there is none, which fetchPageInfo treats as nothing to fetch.
     */
    private String buildPageInfoRequest(boolean fromServiceSelectionResult) {

        LogUtils.logDebug(TAG);
        PageInfoV3Request request = FilterHelper.createPageInfoRequest();
        if (!hasSavedGeoId()) {
            request.setBabelCityId(Utils.getUserCityId());
        } else {
            request.setGeoId(Utils.getCityId());
        }
        if (fromServiceSelectionResult) {
            LogUtils.logDebug(TAG);
            // use the currently selected service type
            request.setCatId(currentServiceType);
        } else {
            String serviceType = getSelectedServiceKeyword();
            request.setKeyword(serviceType);
            if (TextUtils.isEmpty(serviceType)) {
                return null;
            }
            LogUtils.logDebug(TAG);
        }
        return GsonHelper.toJson(request);
    }

    /**
     * Needs launchIntent and, for newDeepLink, deepLinkSegments, both set by onLinkClicked. For an
     * evaluate link the city and keyword come from the segments, and the saved location is used
     * only when no city is found, for example with a one-piece segment. Otherwise the saved
     * location is paired with the serviceId extra, 0 when missing.
     */
    private String buildDeepLinkPageInfo(boolean newDeepLink) {

        LogUtils.logDebug(TAG);
        PageInfoV3Request request = FilterHelper.createPageInfoRequest();

        if (newDeepLink) {
            request.setCityName(getSecondLastSegment(deepLinkSegments));
            request.setKeyword(joinKeywordSegments(deepLinkSegments));

            if (TextUtils.isEmpty(request.getCityName())) {
                applyLocation(request);
            }

            LogUtils.logDebug(TAG);
        } else {
            applyLocation(request);
            LogUtils.logDebug(TAG);
            request.setCatId(launchIntent.getLongExtra("serviceId", 0));
        }

        return GsonHelper.toJson(request);
    }

    /**
     * Same location rule as buildPageInfoRequest: exactly one of geo id or user city id is set.
     */
    private static void applyLocation(PageInfoV3Request request) {
        LogUtils.logDebug(TAG);
        if (!hasSavedGeoId()) {
            request.setBabelCityId(Utils.getUserCityId());
        } else {
            request.setGeoId(Utils.getCityId());
        }
    }

    /**
     * Returns the keyword of the first selected entry in list order, or null when the list is null
     * or nothing is selected.
     */
    private static String getSelectedServiceKeyword() {
        List<OtherService> list = FilterSession.getInstance().getOtherServices();
        if (list != null) {
            for (OtherService t : list) {
                if (t.isSelected()) {
                    return t.getUrlKeyword();
                }
            }
        }
        return null;
    }

    /**
     * False with no launch intent or without the Internal extra.
     */
    private boolean isInternalLaunch() {
        return launchIntent != null && launchIntent.getBooleanExtra("Internal", false);
    }

    /**
     * Returns parts[length - 2], the city in keyword-in-city-evaluate, or an empty string with
     * fewer than two parts. For [ac, repair, in, delhi, evaluate] it returns delhi.
     */
    private static String getSecondLastSegment(String[] parts) {
        String cityName = "";
        if (parts != null && parts.length > 0) {
            for (int i = parts.length - 1; i >= 0; i--) {
                if (i == parts.length - 2) {
                    cityName = parts[i];
                    break;
                }
            }
        }
        return cityName;
    }

    /**
     * Keeps the parts before the last three and joins them with dashes. [ac, repair, in, delhi,
     * evaluate] keeps indices below 2 and gives "ac-repair", and three or fewer parts give an
     * empty string. Walking backwards and inserting at the front keeps the original order.
     */
    private static String joinKeywordSegments(String[] parts) {
        ArrayList<String> list = new ArrayList<>();

        if (parts != null && parts.length > 0) { //keyword-in-city
            for (int i = parts.length - 1; i >= 0; i--) {
                if (i < parts.length - 3) {
                    list.add(0, parts[i]);
                }
            }
        }
        return joinWithDash(list);
    }

    /**
     * An empty list gives an empty string and a single item comes back unchanged. Otherwise items
     * are joined with one dash between neighbours, so [a, b, c] gives "a-b-c".
     */
    private static String joinWithDash(List<String> list) {
        if (list.size() == 1) {
            return list.get(0);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * Each call makes a new handler with this presenter as its TspHandler.CallBack, whose
     * onTspsLoaded and onTspsFailed fill or clear the widget. The field keeps only the newest
     * handler, for cancelling.
     */
    private void initTspHandler() {
        LogUtils.logDebug(TAG);
        tspHandler = new TspHandlerImpl(context, this);
        tspHandler.fetchTsps();
    }

    /**
     * A null or empty request is ignored, which is how buildPageInfoRequest signals that no
     * service keyword is selected. When continueToQuotes is true, onGetQuotesClicked runs again
     * after the page data is loaded. If a locality filter exists, it runs only after the locality
     * list has been applied. A locality failure stops the flow there.
     */
    private void fetchPageInfo(final String request, final boolean continueToQuotes) {
        LogUtils.logDebug(TAG);
        if (TextUtils.isEmpty(request)) {
            return;
        }
        if (isViewAttached()) {
            ((LandingPageContract.View) getView()).showLoading("");
        }
        ApiManager.pageInfoRequest(request).execute(new Callback<PageInformationResponse>() {
            @Override
            public void onSuccess(Response<PageInformationResponse> response) {
                LogUtils.logDebug(TAG);
                if (!isViewAttached()) {
                    return;
                }

                ((LandingPageContract.View) getView()).hideLoading();

                // All four checks must pass before the data is used. If any fails, the error is
                // tracked and a retry toast shown, but unlike a network failure the page stays
                // open.
                if (response != null && response.body != null && response.body.isSuccess() && response.body.getData() != null) {
                    LogUtils.logDebug(TAG);
                    // A redirect replaces this page's data. A full http URL goes to the
                    // subcategory screen. Anything else is treated as a path whose last segment
                    // becomes the new keyword. In neither case is continueToQuotes carried on.
                    String redirectUrl = response.body.getData().getRedirectUrl();
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        LogUtils.logDebug(TAG);
                        if (redirectUrl.startsWith("http")) {
                            processCompleteUrl(redirectUrl);
                        } else {
                            processRedirectUrl(redirectUrl, request);
                        }
                        return;
                    }
                    // Without metadata the session keeps the earlier page's state, because the
                    // reset below has not yet run.
                    if (response.body.getData().getMetaData() == null) {
                        LogUtils.logDebug(TAG);
                        Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Resetting first clears the previous page's filter state from the shared
                    // session before the new page data and filter items are built into it.
                    FilterSession.getInstance().reset();
                    FilterSession.getInstance().pageData = response.body.getData();
                    FilterHelper.initFilterItems(response.body.getData());
                    FilterHelper.selectServiceType(response.body.getData());
                    FilterHelper.sortFirstPaneItems();

                    if (FilterHelper.isPnMSubCategory(FilterSession.getInstance())) {
                        FilterHelper.loadPnMInfo(FilterSession.getInstance());
                    }

                    ((LandingPageContract.View) getView()).onUpdateCityView(response.body.getData().getMetaData().getGeoName());

                    ((LandingPageContract.View) getView()).onPageDataLoaded();
                    // Clears the provider widget before a new handler loads providers for this
                    // page, so the previous page's providers are not left showing.
                    onTspsFailed();
                    initTspHandler();
                    LogUtils.logDebug(TAG);
                    if (FilterSession.getInstance().isAskLocality()) {
                        MetaData metaData = FilterSession.getInstance().getMetaData();
                        if (metaData != null) {
                            long geoId = metaData.getGeoId();
                            LogUtils.logDebug(TAG);
                            ApiManager.localityByCityRequest(geoId).execute(new Callback<LocalityList>() {

                                @Override
                                public void onSuccess(final Response<LocalityList> response) {
                                    LogUtils.logDebug(TAG);
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    // The success flag is a string compared with "true", ignoring
                                    // case. Any other value, or null data, skips both the locality
                                    // update and the continuation.
                                    if (response != null && response.body != null && "true".equalsIgnoreCase(response.body.success)) {
                                        if (response.body.data != null) {
                                            FilterHelper.updateLocalityItem(response.body.data);
                                            // Continues to quotes only after the locality item has
                                            // been updated, so onGetQuotesClicked checks the refreshed
                                            // filter items.
                                            if (continueToQuotes) {
                                                onGetQuotesClicked();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(NetworkException exception) {
                                    LogUtils.logDebug(TAG);
                                }
                            }, new GsonResponseBodyConverter(LocalityList.class));
                        }
                    } else if (continueToQuotes) {
                        onGetQuotesClicked();
                    }
                    // Tracking and the ad load run as soon as the locality call is sent, without
                    // waiting for its reply.
                    Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.PAGEINFO_API_SUCCESS);

                    MetaData metaData = FilterSession.getInstance().getMetaData();

                    String geo = Utils.sanitizeString(metaData.getGeoName());
                    String cat = Utils.sanitizeString(metaData.getCatName());
                    String subCat = Utils.sanitizeString(metaData.getSubCatName());
                    String serviceType = Utils.sanitizeString(metaData.getServiceTypeName());
                    ((LandingPageContract.View) getView()).loadAds("services", subCat, serviceType, geo);
                } else {
                    Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.PAGEINFO_API_ERROR);
                    Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(NetworkException exception) {
                LogUtils.logDebug(TAG);
                if (!isViewAttached()) {
                    return;
                }
                Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.PAGEINFO_API_ERROR);


                ((LandingPageContract.View) getView()).hideLoading();

                // A network failure, unlike a bad response, also finishes the page.
                Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
                ((LandingPageContract.View) getView()).finish();

            }
        }, new GsonResponseBodyConverter(PageInformationResponse.class));

    }

    /**
     * The subcategory screen starts only when the view is attached, but the page is finished in
     * both cases.
     */
    private void processCompleteUrl(String redirectUrl) {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            ((LandingPageContract.View) getView()).startActivity2(Utils.getSubCategoryIntent(context, redirectUrl));
        }
        ((LandingPageContract.View) getView()).finish();
    }

    /**
     * Reuses the original request and swaps only its keyword for one parsed from the redirect's
     * last path segment, so the location fields stay. A path ending in
     * "ac-repair-in-delhi-evaluate" gives keyword "ac-repair", and the city piece is ignored.
     * deepLinkSegments is overwritten as well. Any exception while parsing is logged and the
     * refetch is skipped.
     */
    private void processRedirectUrl(String redirectUrl, String request) {
        LogUtils.logDebug(TAG);
        if (TextUtils.isEmpty(redirectUrl) || TextUtils.isEmpty(request)) {
            LogUtils.logDebug(TAG);
            return;
        }
        try {
            final PageInfoV3Request pageInfoV3Request = GsonHelper.fromJson(request, PageInfoV3Request.class);
            Uri uri = Uri.parse(redirectUrl);
            deepLinkSegments = uri.getLastPathSegment().split("-");
            pageInfoV3Request.setKeyword(joinKeywordSegments(deepLinkSegments));
            fetchPageInfo(GsonHelper.toJson(pageInfoV3Request), false);
        } catch (Exception e) {
            LogUtils.logDebug(TAG);
            e.printStackTrace();
        }
    }

    /**
     * Shows the providers under the title that FilterHelper gives, and only while a view is
     * attached.
     */
    @Override
    public final void onTspsLoaded(List<? extends WidgetTitleSubItem> items) {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            ((LandingPageContract.View) getView()).showTopServiceProviders(FilterHelper.getTopProvidersTitle(), items);
        }
    }

    /**
     * Also called directly before each provider reload, passing a null title and list to the view.
     */
    @Override
    public final void onTspsFailed() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            ((LandingPageContract.View) getView()).showTopServiceProviders((String) null, (List) null);
        }
    }
}

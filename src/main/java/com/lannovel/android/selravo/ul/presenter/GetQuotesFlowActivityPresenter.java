/*
 * Drives a step-by-step quote form whose steps are the left pane items held in the shared
 * FilterSession, tracking a zero-based current step index and telling the view which fragment,
 * navigation buttons and circular progress to show. An index below the list size shows a selection
 * step, and an index equal to the size shows the review and contacts step. Steps flagged as child
 * are inserted by earlier choices and never count toward progress, so the progress maximum is size
 * plus one minus the child count. While no service type is chosen, Next and reload fetch fresh
 * page info, rebuild the session from it and restart progress at step 1.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.instaconnect.models.LocalityList;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherFlags;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.PageInformationResponse;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.request.PageInfoV3Request;
import com.lannovel.android.selravo.ul.mvpcontract.GetQuotesFlowActivityContract;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.fragment.GetQuotesFlowFragment;
import com.lannovel.android.selravo.ul.ui.fragment.ReviewAndContactsFragment;
import com.lannovel.android.selravo.ul.utils.Utils;

import java.util.List;

public class GetQuotesFlowActivityPresenter extends BasePresenter<GetQuotesFlowActivityContract.View> implements GetQuotesFlowActivityContract.Presenter {
    static final String TAG = LogUtils.makeTag(GetQuotesFlowActivityPresenter.class.getSimpleName());
    
    /**
     * The button layout chosen in onNavigate is FIRST at index zero, LAST on the review step whose
     * index equals the list size, and MIDDLE otherwise.
     */
    public enum NAV_BUTTON_POS {
        FIRST, MIDDLE, LAST
    }

    /**
     * Launch extras; attachView reads only the "viewMore" flag, which keeps the flow on the first
     * step instead of moving on to the second.
     */
    private final Bundle arguments;

    /**
     * Sets the toolbar title from the session's CTA name when it is non-empty, then shows the
     * first step, and unless "viewMore" is true moves straight on to index 1. When the session has
     * no step list, nothing after the title runs, so the progress maximum stays unset. Example:
     * three steps with one child give a progress maximum of 3 + 1 - 1 = 3.
     */
    @Override
    public final void attachView(@NonNull GetQuotesFlowActivityContract.View _v) {
        super.attachView((GetQuotesFlowActivityContract.View) _v);

        LogUtils.logDebug(TAG);

        OtherFlags otherFlags = FilterSession.getInstance().getOtherFlags();
        if(otherFlags != null){
            if(!TextUtils.isEmpty(otherFlags.getCtaName()))
                ((GetQuotesFlowActivityContract.View) getView()).setToolBarTitle(otherFlags.getCtaName());
        }

        if(FilterSession.getInstance().leftPaneItems == null) {
            LogUtils.logDebug(TAG);
            return;
        }
        final int size = FilterSession.getInstance().leftPaneItems.size();

        showFragmentForIndex(size);

        if (!arguments.getBoolean("viewMore", false)) {
            setCurrentIndex(getCurrentIndex() + 1);
            showFragmentForIndex(size);
        }
        ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressMaxSteps(size + 1 - getChildCount());
    }


    public GetQuotesFlowActivityPresenter(@NonNull Context context,@NonNull Bundle arg) {
        super(context);
        this.arguments = arg;

    }

    @Override
    public final void detachView() {
        LogUtils.logDebug(TAG);
        super.detachView();
    }

    /**
     * navPosition arrives one-based and is converted to zero-based. Moving to an earlier step sets
     * the index and redraws progress backward. A position at or past the current index leaves the
     * index unchanged and only redraws progress as forward, which onClearSelections relies on. The
     * button layout is then chosen from the resulting index.
     */
    @Override
    public final void onNavigate(int navPosition) {
        LogUtils.logDebug(TAG);
        navPosition = navPosition - 1;
        if (navPosition < getCurrentIndex()) {
            setCurrentIndex(navPosition);
            updateBackNavigation(navPosition + 1, false);
        } else {
            updateBackNavigation(navPosition + 1, true);
        }
        NAV_BUTTON_POS pos;
        if(getCurrentIndex() == 0) {
            pos = NAV_BUTTON_POS.FIRST;
        } else if(getCurrentIndex() == FilterSession.getInstance().leftPaneItems.size()) {
            pos = NAV_BUTTON_POS.LAST;
        } else {
            pos = NAV_BUTTON_POS.MIDDLE;
        }
        ((GetQuotesFlowActivityContract.View) getView()).showNavButton(pos);
    }

    /**
     * navPosition is one-based here. Progress ignores child steps: at or past the end it subtracts
     * all child steps, otherwise it subtracts those before the current index, and there is no
     * redraw while the current step is itself a child. Example: steps [A, B(child), C], current
     * index 2, going back with navPosition 3 gives 3 - 1 = 2.
     */
    private void updateBackNavigation(int navPosition, boolean isForward) {
        if(FilterSession.getInstance().leftPaneItems == null)
            return;
        if (isForward) {
            if (navPosition >= FilterSession.getInstance().leftPaneItems.size()) {
                LogUtils.logDebug(TAG);
                ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressView(navPosition - getChildCount());
            } else {
                if (!FilterSession.getInstance().leftPaneItems.get(getCurrentIndex()).isChild()) {
                    LogUtils.logDebug(TAG);
                    ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressView(navPosition - getChildCountBelow(getCurrentIndex()));
                }
            }
        } else {
            // The size check keeps get from running on the review index, which has no item.
            if (FilterSession.getInstance().leftPaneItems.size() > getCurrentIndex() && !FilterSession.getInstance().leftPaneItems
                    .get(getCurrentIndex()).isChild()) {
                LogUtils.logDebug(TAG);
                ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressView(navPosition - getChildCountBelow(getCurrentIndex()));
            }
        }
    }

    /**
     * Counts child steps strictly before currentIndex; subList throws IndexOutOfBoundsException if
     * currentIndex exceeds the list size.
     */
    private static int getChildCountBelow(int currentIndex) {
        int count = 0;
        for (LeftPaneItem item : FilterSession.getInstance().leftPaneItems.subList(0, currentIndex)) {
            if (item.isChild()) {
                count++;
            }
        }
        LogUtils.logDebug(TAG);
        return count;
    }

    /**
     * Counts child steps in the whole list, which are taken out of the progress maximum and out of
     * end-of-list progress.
     */
    static int getChildCount() {
        int count = 0;
        for (LeftPaneItem item : FilterSession.getInstance().leftPaneItems) {
            if (item.isChild()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Advances only when the current step's item is selected, and otherwise shows a snackbar.
     * While no service type is selected, the choice triggers a page info reload instead, which
     * rebuilds the steps without moving the index.
     */
    @Override
    public final void onNextClicked() {

        LogUtils.logDebug(TAG);
        if (!isViewAttached()) return;


        LeftPaneItem item = FilterHelper.getItemAt(getCurrentIndex());

        if (item == null || !item.isSelected()) {
            ((GetQuotesFlowActivityContract.View) getView()).showSnackBar("Please select value");
            return;
        }
        if (!FilterHelper.isServiceTypeSelected()) {
            requestPageInfoV3(buildPageInfoRequest());
            return;
        }

        setCurrentIndex(getCurrentIndex() + 1);
        showFragmentForIndex(FilterSession.getInstance().leftPaneItems.size());
    }

    @Override
    public final void onSubmitClicked() {
        LogUtils.logDebug(TAG);
        // The event is tracked even when the view is detached, because the attach check comes
        // after it.
        Utils.getGATrackerContext().trackEvent(GATrackerContext.CODE.SUMMARY_PAGE_SUBMIT_BUTTON);

        if (!isViewAttached()) return;

        MetaData metaData = FilterSession.getInstance().pageData.getMetaData();
        // Service type id 10106 submits through verifyAndSubmitWithoutOtp; any other id, or
        // missing metadata, goes through verifyAndSubmit.
        boolean isPnODC = (metaData != null && metaData.getServiceTypeId() == 10106L);

        if (isPnODC) {
            ((GetQuotesFlowActivityContract.View) getView()).verifyAndSubmitWithoutOtp(ReviewAndContactsFragment.CANONICAL_NAME);
        } else {
            ((GetQuotesFlowActivityContract.View) getView()).verifyAndSubmit(ReviewAndContactsFragment.CANONICAL_NAME);
        }
    }

    @Override
    public final void reloadPageInfo() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            requestPageInfoV3(buildPageInfoRequest());
        }
    }

    /**
     * A choice on a step may add or drop child steps: progress and navigation are redrawn for the
     * current step.
     */
    @Override
    public final void onClearSelections() {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            // Passing the current one-based position makes onNavigate take its forward branch, so
            // progress and buttons are redrawn without moving the index.
            onNavigate(getCurrentIndex() + 1);
        }
    }

    /**
     * size is the step count; an index beyond it shows no fragment.
     */
    private void showFragmentForIndex(int size) {
        if (getCurrentIndex() < size) {
            ((GetQuotesFlowActivityContract.View) getView()).updateFragmentView(GetQuotesFlowFragment.CANONICAL_NAME, getCurrentIndex());
        } else if (getCurrentIndex() == size) {
            ((GetQuotesFlowActivityContract.View) getView()).updateFragmentView(ReviewAndContactsFragment.CANONICAL_NAME, getCurrentIndex());
        }
    }


    /**
     * A zero-based step index shared by navigation, Next and progress; it equals the list size on
     * the review step and is not reset when page info reloads.
     */
    private int currentIndex = 0;

    private int getCurrentIndex() {
        LogUtils.logDebug(TAG);
        return currentIndex;
    }

    private void setCurrentIndex(int currentIndex) {
        LogUtils.logDebug(TAG);
        this.currentIndex = currentIndex;
    }

    /**
     * Serializes a request built by FilterHelper, adding the session geo id when metadata exists
     * and the keyword of the selected other service, which is null when none is selected.
     */
    private static String buildPageInfoRequest() {
        PageInfoV3Request pageInfoV3Request = FilterHelper.createPageInfoRequest();
        MetaData metaData = FilterSession.getInstance().getMetaData();
        if(metaData != null) {
            pageInfoV3Request.setGeoId(metaData.getGeoId());
        }
        final String keyword = getSelectedKeyword();
        LogUtils.logDebug(TAG);
        pageInfoV3Request.setKeyword(keyword);
        return GsonHelper.toJson(pageInfoV3Request);
    }

    /**
     * Returns the URL keyword of the first selected other service, or null when the list is
     * missing or nothing is selected.
     */
    private static String getSelectedKeyword() {
        List<OtherService> otherServiceList = FilterSession.getInstance().getOtherServices();
        if (otherServiceList != null) {
            for (OtherService otherService : otherServiceList) {
                if (otherService.isSelected()) {
                    return otherService.getUrlKeyword();
                }
            }
        }
        return null;
    }

    /**
     * Shows loading and posts the JSON request. On a successful body with data, it rebuilds the
     * session in this order: reset, store page data, init filter items, select service type, then
     * load PnM info for PnM subcategories. A failed body or one without data rebuilds nothing.
     */
    private void requestPageInfoV3(String buildPageInfoRequest) {
        if(isViewAttached()) {
            ((GetQuotesFlowActivityContract.View) getView()).showLoading("");
        }
        LogUtils.logDebug(TAG);
        ApiManager.pageInfoRequest(buildPageInfoRequest).execute(new Callback<PageInformationResponse>() {
            @Override
            public void onSuccess(Response<PageInformationResponse> response) {
                LogUtils.logDebug(TAG);
                // When the view is detached the response is dropped, so the session keeps its old
                // data.
                if (!isViewAttached()) return;
                ((GetQuotesFlowActivityContract.View) getView()).hideLoading();
                if (response != null && response.body != null && response.body.isSuccess()) {
                    if (response.body.getData() != null) {
                        LogUtils.logDebug(TAG);
                        FilterSession.getInstance().reset();
                        FilterSession.getInstance().pageData = response.body.getData();
                        FilterHelper.initFilterItems(response.body.getData());
                        FilterHelper.selectServiceType(response.body.getData());
                        if (FilterHelper.isPnMSubCategory(FilterSession.getInstance())) {
                            FilterHelper.loadPnMInfo(FilterSession.getInstance());
                        }
                        LogUtils.logDebug(TAG);
                        // When locality is asked, the progress redraw waits for a second locality
                        // request; it does not happen if metadata is missing or that request
                        // fails.
                        if (FilterSession.getInstance().isAskLocality()) {
                            MetaData metaData = FilterSession.getInstance().getMetaData();
                            if (metaData != null) {
                                long geoId = metaData.getGeoId();
                                LogUtils.logDebug(TAG);
                                ApiManager.localityByCityRequest(geoId).execute(new Callback<LocalityList>() {

                                    @Override
                                    public void onSuccess(Response<LocalityList> response1) {
                                        LogUtils.logDebug(TAG);
                                        if (!isViewAttached()) return;
                                        // The locality body reports success as a string, compared
                                        // case-insensitively with "true".
                                        if (response1 != null && response1.body != null && "true".equalsIgnoreCase(response1.body.success) && response1.body.data != null) {
                                            FilterHelper.updateLocalityItem(response1.body.data);
                                            // The maximum is recomputed from the list after the
                                            // locality item is updated, and the position restarts
                                            // at 1.
                                            int size = FilterSession.getInstance().leftPaneItems.size();
                                            ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressMaxSteps(size + 1 - getChildCount());
                                            ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressView(1);
                                        }
                                    }

                                    @Override
                                    public void onFailure(NetworkException e) {
                                        LogUtils.logDebug(TAG);
                                    }
                                }, new GsonResponseBodyConverter<>(LocalityList.class));
                            }
                        } else {
                            int size = FilterSession.getInstance().leftPaneItems.size();
                            ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressMaxSteps(size + 1 - getChildCount());
                            ((GetQuotesFlowActivityContract.View) getView()).updateCircularProgressView(1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetworkException e) {
                LogUtils.logDebug(TAG);
                // hideLoading runs on failure too, matching the success path.
                if(isViewAttached()) {
                    ((GetQuotesFlowActivityContract.View) getView()).hideLoading();
                }
            }
        }, new GsonResponseBodyConverter<>(PageInformationResponse.class));
    }
}

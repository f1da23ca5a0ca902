/*
 * Drives the review-and-contacts screen. On attach it shows the session's non-service-type filter
 * items, and it reopens an item for editing in SelectionEditActivity. When that activity returns
 * with request code 101, the list is redrawn. Submitting contacts builds a JSON need-details
 * payload from FilterSession and posts it with the V1 call. A created need shows contacts, while a
 * response carrying only a user need id triggers a second V2 call with that id set. Each failure
 * path hides loading if a view is attached and shows a retry toast.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.content.Intent;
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
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.helpers.AttributeHelperV1;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.models.remote.needdetails.NeedDetailsRequest;
import com.lannovel.android.selravo.ul.models.remote.needdetails.NeedDetailsResponse;
import com.lannovel.android.selravo.ul.models.remote.needdetails.UpdateNeedDetailsResponse;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.AttrList;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.ServiceNeedTime;
import com.lannovel.android.selravo.ul.mvpcontract.ReviewAndContactsFragmentContract;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.activity.SelectionEditActivity;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;

public class ReviewAndContactsFragmentPresenter extends BasePresenter<ReviewAndContactsFragmentContract.View> implements ReviewAndContactsFragmentContract.Presenter{

    static final String TAG = LogUtils.makeTag(ReviewAndContactsFragmentPresenter.class.getSimpleName());
    private final Bundle arguments;

    public ReviewAndContactsFragmentPresenter(@NonNull Context context, @NonNull Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    @Override
    public final void attachView(@NonNull ReviewAndContactsFragmentContract.View view) {
        // The compiler casts the view to the contract View here and at every use, so attaching any other
        // MvpView throws ClassCastException.
        super.attachView(view);
        LogUtils.logDebug(TAG);
        // The list is rebuilt from FilterHelper at every attach, so it reflects whatever the
        // shared FilterSession holds at that moment.
        getView().showReviewItems(FilterHelper.getNonServiceTypeItems());
    }

    @Override
    public final void detachView() {
        LogUtils.logDebug(TAG);
        super.detachView();
    }

    @Override
    public final void onReviewItemEdited(LeftPaneItem item) {
        LogUtils.logDebug(TAG);
        if (isViewAttached()) {
            Bundle bundle = new Bundle();
            // indexOf yields -1 when the item is not in the session's leftPaneItems, and that
            // value is passed through unchanged as the edit activity's starting index.
            bundle.putInt("index", FilterSession.getInstance().leftPaneItems.indexOf(item));
            // Request code 101 must match the check in onActivityResult, which is what redraws the
            // review list after editing.
            getView().startActivityWithBundleForResult(bundle,
                    SelectionEditActivity.class, 101);
        }
    }

    @Override
    public final void onContactsSubmitted(String userMobile, String userEmail, String userName) {

        // retrieve NEEDED ITEMS for postNeedDetails
        final String postNeedDetailsData = getPostNeedDetailsData(userMobile, userEmail, userName);

        LogUtils.logDebug(TAG);

        if (isViewAttached()) {
            getView().showLoading("");
        }

        // Callbacks can arrive after the view has detached, so each branch checks isViewAttached
        // before touching it, while the retry toasts use the context and are shown either way.
        ApiManager.needDetailsV1Request(postNeedDetailsData)
                .execute(new Callback<NeedDetailsResponse>() {
                    @Override
                    public void onSuccess(Response<NeedDetailsResponse> response) {
                        LogUtils.logDebug(TAG);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        // There are three outcomes: a created need shows contacts, an uncreated
                        // need with a non-empty user need id moves on to the update call, and
                        // anything else, including a null body, shows the retry toast.
                        if (response.body != null && response.body.isNeedCreated()) {
                            LogUtils.logDebug(TAG);
                            getView().showContacts();
                        }else if(response.body != null && !TextUtils.isEmpty(response.body.getUserNeedId())){
                            String userNeedId = response.body.getUserNeedId();

                            // retrieve NEEDED ITEMS for postNeedDetails
                            final String updateNeedData = getPostNeedDetailsData(userMobile, userEmail, userName, userNeedId);

                            LogUtils.logDebug(TAG);

                            // Loading was hidden just above, so it is shown again for the second
                            // request.
                            if (isViewAttached()) {
                                getView().showLoading("");
                            }

                            ApiManager.needDetailsV2Request(updateNeedData).execute(new Callback<UpdateNeedDetailsResponse>() {
                                @Override
                                public void onSuccess(Response<UpdateNeedDetailsResponse> response) {
                                    LogUtils.logDebug(TAG);
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    if (response.body != null && response.body.isSuccess()) {
                                        getView().showContacts();

                                    } else {
                                        Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(NetworkException e) {
                                    LogUtils.logDebug(TAG);
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                    }
                                    Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                                }
                            }, new GsonResponseBodyConverter(UpdateNeedDetailsResponse.class));
                        }else {
                            Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        LogUtils.logDebug(TAG);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                        Toast.makeText(context, context.getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }, new GsonResponseBodyConverter(NeedDetailsResponse.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit activity's request code refreshes the list, and the result code is
        // ignored, so a cancelled edit also redraws it.
        if (requestCode == 101) {
            if (isViewAttached()){
                getView().showReviewItems(
                        FilterHelper.getNonServiceTypeItems());
            }
        }
    }

    /**
     * Serialises the request built from the session, or returns an empty string when no meta data
     * is set.
     */
    private static String getPostNeedDetailsData(String userMobile, String userEmail, String userName) {
        NeedDetailsRequest request = createNeedDetailsRequest(userMobile, userEmail, userName);
        if (request == null) {
            return "";
        }
        return GsonHelper.toJson(request);
    }

    /**
     * Variant for the update call that builds identical fields and sets the need id before
     * serialising.
     */
    private static String getPostNeedDetailsData(String userMobile, String userEmail, String userName,
                                                 String userNeedId) {
        NeedDetailsRequest request = createNeedDetailsRequest(userMobile, userEmail, userName);
        if (request == null) {
            return "";
        }
        request.setId(userNeedId);
        return GsonHelper.toJson(request);
    }

    // Builds the need details from the current filter session; null when the session has no meta data
    private static NeedDetailsRequest createNeedDetailsRequest(String userMobile, String userEmail, String userName) {
        // The item at 3 is sent as the locality id when present; the item at 2 is cast to
        // ServiceNeedTime, so any other type there throws ClassCastException.
        SelectionItem localityItem = FilterHelper.getSelectedItem(3);
        ServiceNeedTime serviceNeedTime = (ServiceNeedTime) FilterHelper.getSelectedItem(2);
        List<AttrList> attrList = FilterSession.getInstance().pageData.getAttrList();
        MetaData metaData = FilterSession.getInstance().getMetaData();
        if (metaData == null) {
            return null;
        }
        NeedDetailsRequest request = new NeedDetailsRequest();
        request.setUserMobile(userMobile);
        request.setParentCatId(metaData.getCatId());
        request.setSubCatId(metaData.getSubCatId());
        request.setServiceCatId(metaData.getServiceTypeId());
        // The numeric geo id is sent as text, so geo id 12 becomes "12".
        request.setCity(String.valueOf(metaData.getGeoId()));
        // Null or empty email and name are left unset rather than sent as empty strings.
        if (!TextUtils.isEmpty(userEmail)) {
            request.setUserEmail(userEmail);
        }
        if (!TextUtils.isEmpty(userName)) {
            request.setUserName(userName);
        }
        if (localityItem != null) {
            request.setLocalityList(localityItem.getId());
        }
        request.setNeedCompleteStatus(1L);
        request.setCreator("android");
        request.setCaptureSource("Instaconnect");
        request.setChannel("qsandroid");
        request.setSource("lannovelConnect");
        request.setTime(serviceNeedTime.getValue());
        request.setNeedCompleteStatus(1L);
        // Attributes are serialised only when the page data holds at least one.
        if (attrList != null && !attrList.isEmpty()) {
            request.setStaticAttrList(AttributeHelperV1.buildSelectedAttributesString((ArrayList) attrList));
        }
        return request;
    }
}

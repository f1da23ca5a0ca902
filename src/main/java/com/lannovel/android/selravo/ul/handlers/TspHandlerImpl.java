/*
 * Loads the TSP list for the city and service type held in the FilterSession singleton's metadata,
 * stores it back in that session and reports to the callback. fetchTsps serializes a
 * TspListRequest of type "QC_TSP" to JSON, passes it to ApiManager and keeps the returned request
 * so that cancelRequest can cancel it. Missing metadata, a network failure, and an unsuccessful,
 * null or empty response all go through notifyFailure. A null callback makes both outcomes silent.
 */
package com.lannovel.android.selravo.ul.handlers;

import android.content.Context;

import com.lannovel.android.api.LannovelRequest;
import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.ul.helpers.ApiRequestHelper;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.tsplist.TspListByCityServiceResponse;
import com.lannovel.android.selravo.ul.models.remote.tsplist.request.TspListRequest;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;

public class TspHandlerImpl implements TspHandler {

    private static final String TAG = LogUtils.makeTag(TspHandlerImpl.class.getSimpleName());
    private Context context;
    private CallBack callBack;
    private LannovelRequest request;

    public TspHandlerImpl(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public final void fetchTsps() {
        LogUtils.logDebug(TAG);
        // The metadata supplies the geo id, sent as the city id, and the service type id. Without
        // it no request is built, and failure is reported synchronously before fetchTsps returns.
        final MetaData metaData = FilterSession.getInstance().getMetaData();
        if (metaData == null) {
            LogUtils.logDebug(TAG);
            notifyFailure();
            return;
        }
        TspListRequest tspListRequest = ApiRequestHelper.buildTspListRequest(metaData.getGeoId(), metaData.getServiceTypeId(), "QC_TSP");
        final String json = GsonHelper.toJson(tspListRequest);
        LogUtils.logDebug(TAG);
        // Each call overwrites this field, so cancelRequest reaches only the most recently started
        // request.
        request = ApiManager.tspListByCityRequest(json);
        request.execute(new Callback<TspListByCityServiceResponse>() {
            @Override
            public final void onSuccess(Response<TspListByCityServiceResponse> response) {
                // A success flag alone is not enough: the data list must also be present and
                // non-empty, otherwise it counts as a failure.
                if (response != null && response.body != null && response.body.isSuccess() && response.body.getData() != null &&
                        !response.body.getData().isEmpty()) {
                    FilterSession.getInstance().tspListItems = response.body.getData();
                    // metaData was captured before the request was sent. The stored service type
                    // is therefore the one the list was fetched for, even if the session's
                    // metadata changed meanwhile.
                    FilterSession.getInstance().tspServiceTypeId = metaData.getServiceTypeId();

                    LogUtils.logDebug(TAG);
                    if (callBack != null) {
                        callBack.onTspsLoaded(response.body.getData());
                    }
                } else {
                    LogUtils.logDebug(TAG);
                    notifyFailure();
                }
            }

            @Override
            public final void onFailure(NetworkException networkException) {
                notifyFailure();
            }
        }, new GsonResponseBodyConverter<>(TspListByCityServiceResponse.class));
    }

    @Override
    public final void cancelRequest() {
        LogUtils.logDebug(TAG);
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * This is the single failure exit for all three failure paths, and it tolerates a null
     * callback.
     */
    private void notifyFailure() {
        LogUtils.logDebug(TAG);
        if (callBack != null) {
            callBack.onTspsFailed();
        }
    }
}

/*
 * Receives the result of the booking-details request for its activity, and dismisses the progress
 * indicator on both paths. On success it stores the response data on the activity and calls
 * populateDetails; on error it closes the activity.
 */
package com.lannovel.android.selravo.booknow.ui;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowDetails;
import com.selravo.android.network.LannovelNetworkRequest;

final class BookingDetailsCallback implements LannovelNetworkRequest.Callback {
    final BookingDetailsActivity activity;

    BookingDetailsCallback(BookingDetailsActivity bookingDetailsActivity) {
        activity = bookingDetailsActivity;
    }

    @Override
    public final void onSuccess(Object responseMessage) {
        DashboardBooknowDetails dashboardBooknowDetails = (DashboardBooknowDetails) responseMessage;
        LogUtils.logDebug(BookingDetailsActivity.logTag);
        activity.dismissProgress();
        // If the response or its data is null, the activity stays open with its progress dismissed
        // and nothing populated.
        if (dashboardBooknowDetails != null && dashboardBooknowDetails.getData() != null) {
            activity.bookingData = dashboardBooknowDetails.getData();
            BookingDetailsActivity.populateDetails(activity);
        }
    }

    @Override
    public final void onError(int statusCode, String errorMessage) {
        LogUtils.logDebug(BookingDetailsActivity.logTag);
        activity.dismissProgress();
        activity.finish();
    }
}

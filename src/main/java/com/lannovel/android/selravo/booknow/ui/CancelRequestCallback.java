/*
 * Handles the reply to the booking-cancel request. The fragment is dismissed first in every
 * outcome. A response marked cancelled is passed on through the fragment's cancelCallback; any
 * other response shows the server's message as a toast. Errors only close the fragment.
 */
package com.lannovel.android.selravo.booknow.ui;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.model.BookingCancelResponse;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.selravo.android.network.LannovelNetworkRequest;

final class CancelRequestCallback implements LannovelNetworkRequest.Callback {

    final BookNowCancelFragment fragment;

    CancelRequestCallback(BookNowCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        BookingCancelResponse bookingCancelResponse = (BookingCancelResponse) object;
        LogUtils.logDebug(BookNowCancelFragment.TAG);
        fragment.dismiss();
        if (bookingCancelResponse.isCancelled()) {
            fragment.cancelCallback.onBookingCancelled();
        } else {
            ToastSingleton.getInstance();
            ToastSingleton.showToast(bookingCancelResponse.getMessage());
        }
    }

    @Override
    public final void onError(int i, String s) {
        LogUtils.logDebug(BookNowCancelFragment.TAG);
        fragment.dismiss();
    }
}

/*
 * Receives the result of an apply-coupon network request and passes it to the checkout view held
 * by a CheckoutFragmentPresenter. On both success and error, it first clears the session through
 * the controller when one is given, then logs and calls the view if the view is set. The presenter
 * must not be null, since its view field is read without a check; the controller may be null.
 */
package com.lannovel.android.selravo.booknow.presenter;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.booknow.model.ApplyCouponResponse;
import com.selravo.android.network.LannovelNetworkRequest;

public final class ApplyCouponCallback implements LannovelNetworkRequest.Callback {
    final CheckoutFragmentPresenter presenter;
    final IBookNowSessionController controller;

    public ApplyCouponCallback(CheckoutFragmentPresenter presenter, IBookNowSessionController controller) {
        this.presenter = presenter;
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Object responseMessage) {
        // The cast expects an ApplyCouponResponse. Any other type throws ClassCastException before
        // the session is cleared.
        ApplyCouponResponse response = (ApplyCouponResponse) responseMessage;
        if (controller != null) {
            controller.clearSession();
        }
        LogUtils.logDebug(CheckoutFragmentPresenter.TAG);
        // When the view is null the response is dropped, although the session has already been
        // cleared.
        if (presenter.view != null) {
            presenter.view.onApplyCouponSuccess(response);
            return;
        }
    }

    @Override
    public final void onError(int statusCode, String errorMessage) {
        LogUtils.logDebug(CheckoutFragmentPresenter.TAG);

        if (controller != null) {
            controller.clearSession();
        }
        LogUtils.logDebug(CheckoutFragmentPresenter.TAG);
        // The view is given neither the status code nor the message.
        if (presenter.view != null)
            presenter.view.onApplyCouponError();
    }
}

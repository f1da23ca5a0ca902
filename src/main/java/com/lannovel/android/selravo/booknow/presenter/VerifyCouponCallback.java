/*
 * Receives the result of a verify-coupon request and passes it to the presenter's checkout view.
 * Like ApplyCouponCallback, it first clears the session through the controller when one is given,
 * then logs and calls the view only if the view is set. Unlike it, the error path passes the error
 * message on.
 */
package com.lannovel.android.selravo.booknow.presenter;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.booknow.model.VerifyCouponResponse;
import com.selravo.android.network.LannovelNetworkRequest;

public final class VerifyCouponCallback implements LannovelNetworkRequest.Callback {
    final CheckoutFragmentPresenter presenter;
    final IBookNowSessionController controller;

    public VerifyCouponCallback(CheckoutFragmentPresenter presenter, IBookNowSessionController controller) {
        this.presenter = presenter;
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Object responseMessage) {
        // The cast expects a VerifyCouponResponse. The response's own success flag is not checked
        // here, so a reply with success false still reaches onVerifyCouponSuccess.
        VerifyCouponResponse response = (VerifyCouponResponse) responseMessage;
        if (controller != null) {
            controller.clearSession();
        }
        LogUtils.logDebug(CheckoutFragmentPresenter.TAG);
        if (presenter.view != null)
            presenter.view.onVerifyCouponSuccess(response);
    }

    @Override
    public final void onError(int statusCode, String errorMessage) {
        if (controller != null) {
            controller.clearSession();
        }
        LogUtils.logDebug(CheckoutFragmentPresenter.TAG);
        // The errorMessage is handed to the view unchanged, and the status code is dropped.
        if (presenter.view != null)
            presenter.view.onVerifyCouponError(errorMessage);
    }
}

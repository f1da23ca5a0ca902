/*
 * Created by the checkout in onAttach and holds that fragment; startVerification builds the intent
 * for VerificationActivity and starts it from the fragment.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.Intent;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.verification.VerificationHelper;
import com.lannovel.android.selravo.verification.manager.BookNowMobileOTPVerification;
import com.lannovel.android.verification.VerificationActivity;

/**
 * Verifies the booking's phone number by OTP: opens the verification screen with the book-now OTP
 * verification for the checkout's booking; its result comes back to the checkout.
 */
final class BookNowOtpVerifier {
    /**
     * Matched in the checkout's onActivityResult, and must stay different from its question code
     * 1004.
     */
    static final int requestCode = 1003;
    private final BookNowCheckoutFragment fragment;

    BookNowOtpVerifier(BookNowCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    void startVerification(ConsumerDetails consumerDetails) {
        Intent intent = new Intent(fragment.getActivity(), VerificationActivity.class);
        intent.putExtra(VerificationHelper.verifyingMessageKey, fragment.getString(R.string.verifying_otp));
        // The mobile number is sent as text, whatever type getMobileNumber returns.
        intent.putExtra(VerificationHelper.mobileKey, String.valueOf(consumerDetails.getMobileNumber()));
        intent.putExtra("className", BookNowMobileOTPVerification.class.getName());
        intent.putExtra("clientId", "3");
        // bookingDetails must already be in the session when verification starts.
        intent.putExtra("param_booking_num",
                fragment.sessionController.getSession().bookingDetails.getBookingNumber());
        // Started from the fragment rather than its activity, so the result reaches the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }
}

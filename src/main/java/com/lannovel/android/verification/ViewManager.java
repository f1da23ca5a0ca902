/*
 * Lists the screen operations a Verification drives, from creating the view through OTP entry,
 * countdown and results to release. The default show* methods route each step onto one primitive.
 * An implementation therefore only has to supply the abstract methods, and may override a step
 * when it needs more than that.
 */
package com.lannovel.android.verification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The screen of a Verification: MobileViewManager. The show* names are the ones the app's
 * verifications use for the same steps.
 */
public interface ViewManager {

    void init(Context context, Bundle options);

    void setCallback(ViewCallback callback);

    View createView();

    void fillOtp(String otp);

    void hideCountdownViews();

    void showVerified();

    void showMismatch();

    void submitOtp();

    void showRetry();

    void startCountdown();

    void release();

    void putExtra(String key, Object value);

    void setCustomMessage(String message);

    default void showOtpSent() {
        startCountdown();
    }

    default void showAutoReadOtp(String otp) {
        fillOtp(otp);
    }

    default void showVerifying() {
        hideCountdownViews();
    }

    default void showVerificationSuccess() {
        showVerified();
    }

    default void showVerificationFailure() {
        showMismatch();
    }

    default void showOtpResent() {
        showRetry();
    }
}

package com.lannovel.android.verification;

/**
 * onCodeReceived carries the extracted code. onFailed carries an error message. The app's
 * verifications call them as onVerificationSuccess and onVerificationFailure.
 */
public interface VerificationCallback {

    public void onCodeReceived(String code);

    public void onFailed(String error);

    default void onVerificationSuccess(String response) {
        onCodeReceived(response);
    }

    default void onVerificationFailure(String error) {
        onFailed(error);
    }
}

/*
 * Events from VerificationService: code received, verified result, error message.
 */
package com.lannovel.android.verification;

public interface ServiceCallback {

    void onOtpReceived(String otp);

    void onVerified(String message);

    void onError2(String message);
}

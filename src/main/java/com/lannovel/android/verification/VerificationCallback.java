package com.lannovel.android.verification;

/**
 * onCodeReceived carries the extracted code. onFailed carries an error message.
 */
public interface VerificationCallback {

    public void onCodeReceived(String code);

    public void onFailed(String error);
}

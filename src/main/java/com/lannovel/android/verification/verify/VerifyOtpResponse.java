/*
 * Outer wrapper whose response field carries the verify-and-delete result.
 */
package com.lannovel.android.verification.verify;

public class VerifyOtpResponse {
    public VerifyAndDeleteOTPApplicationResponse response;
}

/*
 * Outer wrapper whose response field carries the resend result and errors.
 */
package com.lannovel.android.verification.resend;

public class ResendOtpResponse {
    public ResendOTPApplicationResponse response;
}

/*
 * Top-level generate result; both verification classes read applicationResponse.application.otpId
 * from it.
 */
package com.lannovel.android.verification.generate;

public class GenerateOtpResponse {
    public GenerateOTPApplicationResponse applicationResponse;
}

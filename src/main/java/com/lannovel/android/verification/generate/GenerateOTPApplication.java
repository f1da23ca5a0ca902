/*
 * Carries the otpId that later resend and verify requests send back.
 */
package com.lannovel.android.verification.generate;

public class GenerateOTPApplication {

    public String otpId;
}

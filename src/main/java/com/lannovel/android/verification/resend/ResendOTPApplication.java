package com.lannovel.android.verification.resend;

/**
 * Request body for resending an OTP to a mobile number.
 */
public class ResendOTPApplication {

    public String mobileNumber;

    public String otpType;

    /**
     * The id of the new code, sent back with the next verify.
     */
    public String otpId;

    /**
     * "false" when no new code was sent.
     */
    public String status;
}

package com.lannovel.android.verification.resend;

/**
 * Request body for resending an OTP to a mobile number.
 */
public class ResendOTPApplication {

    public String mobileNumber;

    public String otpType;
}

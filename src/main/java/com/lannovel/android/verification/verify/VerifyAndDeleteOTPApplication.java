package com.lannovel.android.verification.verify;

public class VerifyAndDeleteOTPApplication {
    /**
     * Flag telling the server whether the OTP is deleted after verification.
     */
    public boolean deleteOtp;

    /**
     * True when the code matched.
     */
    public boolean verified;
}

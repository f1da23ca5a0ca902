/*
 * Holds the resend result with its OtpError list, which starts empty instead of null.
 */
package com.lannovel.android.verification.resend;

import com.lannovel.android.verification.generate.OtpError;

import java.util.ArrayList;
import java.util.List;

public class ResendOTPApplicationResponse {
    public ResendOTPApplication application;

    List<OtpError> errors = new ArrayList<>();

}

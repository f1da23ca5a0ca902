/*
 * Pairs the verify-and-delete result with its OtpError list, which starts empty instead of null.
 */
package com.lannovel.android.verification.verify;

import com.lannovel.android.verification.generate.OtpError;

import java.util.ArrayList;
import java.util.List;

public class VerifyAndDeleteOTPApplicationResponse {
    public VerifyAndDeleteOTPApplication application;

    public List<OtpError> errors = new ArrayList<>();
}

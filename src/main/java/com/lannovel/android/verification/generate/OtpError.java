/*
 * Holds one error text; MobileVerification passes the first one's message to onFailed.
 */
package com.lannovel.android.verification.generate;

public class OtpError {
    public String message;
}

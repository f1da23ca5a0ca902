/*
 * Holds the shared keys for verification intent extras and the value that marks a successful
 * verification result.
 */
package com.lannovel.android.selravo.verification;

public class VerificationHelper {

    public static String verificationResultKey = "verification_result";

    public static String responseKey = "response";

    public static String successValue = "success";

    public static String verifyingMessageKey = "verifying_message";

    public static String mobileKey = "mobile";

}

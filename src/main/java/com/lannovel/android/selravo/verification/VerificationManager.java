/*
 * Declares only a nested enum naming two verification types.
 */
package com.lannovel.android.selravo.verification;

public class VerificationManager {

    public enum VerificationType {
        ServicesICMobile,
        ServicesBNMobile
    }
}

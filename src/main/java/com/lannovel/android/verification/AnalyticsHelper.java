/*
 * Interface with no members, returned by VerificationManager.getAnalyticsHelper.
 */
package com.lannovel.android.verification;

public interface AnalyticsHelper {
}

/*
 * Empty implementation that VerificationManager creates lazily as its analytics helper.
 */
package com.lannovel.android.verification;

public class AnalyticsHelperProxy implements AnalyticsHelper{

    public AnalyticsHelperProxy(){

    }
}

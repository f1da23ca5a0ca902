/*
 * Single access point to the host's services: one getter per context, plus a factory that builds
 * an AuthenticationContext reporting to the given callback.
 */
package com.lannovel.android.selravo.base.manager;

public interface LannovelEasyContext {

    AuthenticationContext createAuthenticationContext(AuthenticationContext.AuthenticationCallback authenticationCallback);

    FontContext getFontContext();

    CitySelectorContext getCitySelectorContext();

    AppContext getAppContext();

    ActivitiesContext getActivitiesContext();

    GATrackerContext getGATrackerContext();

    PreferenceContext getPreferenceContext();

    AdsContext getAdsContext();
}

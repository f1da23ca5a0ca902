package com.lannovel.android.selravo.di;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lannovel.android.analytics.AnalyticsManager;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ads.AdsPreference;
import com.lannovel.android.selravo.base.manager.ActivitiesContext;
import com.lannovel.android.selravo.base.manager.AdsContext;
import com.lannovel.android.selravo.base.manager.AppContext;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.CitySelectorContext;
import com.lannovel.android.selravo.base.manager.FontContext;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.base.manager.LannovelEasyContext;
import com.lannovel.android.selravo.base.manager.PreferenceContext;
import com.lannovel.android.selravo.persistence.QSSharedPref;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.verification.manager.AuthenticationManagerImpl;

/**
 * The base module's view of the app, set in QsBaseModuleManager at start. It is also the app
 * (AppContext), the city chosen (CitySelectorContext) and the app's screens (ActivitiesContext) as
 * the ul module reads them. The font context has no implementation, so it is null.
 */
public class LannovelEasyContextImpl implements LannovelEasyContext, AppContext, CitySelectorContext, ActivitiesContext {

    private final Application application;

    public LannovelEasyContextImpl(Application application) {
        this.application = application;
    }

    /** Phone verification: sign-in by OTP or missed call. */
    @Override
    public AuthenticationContext createAuthenticationContext(AuthenticationContext.AuthenticationCallback authenticationCallback) {
        return new AuthenticationManagerImpl(application, authenticationCallback);
    }

    @Override
    public FontContext getFontContext() {
        return null;
    }

    @Override
    public CitySelectorContext getCitySelectorContext() {
        return this;
    }

    @Override
    public AppContext getAppContext() {
        return this;
    }

    @Override
    public ActivitiesContext getActivitiesContext() {
        return this;
    }

    /**
     * Where the ul module sends a verified quote request: the connect search, which reads the
     * request's extras (catId, serviceId, attributes, cityId, localityId, phoneNumber...).
     */
    @Override
    public Intent getLaunchIntent(Context context) {
        return new Intent().setClassName(context, "com.lannovel.android.selravo.instaconnect.activity.search.SearchProcessing");
    }

    /**
     * A web page (terms, a form's or a page's redirect) in the app's web view.
     */
    @Override
    public Intent getDetailIntent(Context context, String url) {
        return new Intent().setClassName(context, "com.lannovel.android.selravo.ui.WebViewActivity").putExtra("URL", url);
    }

    /**
     * The OTP check of the number given (the landing page's call-me), answering with the
     * verification result, response and mobile extras.
     */
    @Override
    public Intent getLaunchIntentForCategory(Context context, String mobile) {
        return new Intent().setClassName(context, "com.lannovel.android.verification.VerificationActivity")
                .putExtra("mobile", mobile).putExtra("verifying_message", context.getString(R.string.verifying_otp))
                .putExtra("className", "com.lannovel.android.verification.mobile.MobileVerification")
                .putExtra("clientId", "3");
    }

    @Override
    public GATrackerContext getGATrackerContext() {
        return ServicesContext.INSTANCE.factory.getGATrackerContext();
    }

    @Override
    public PreferenceContext getPreferenceContext() {
        return ServicePreference.getInstance(application);
    }

    @Override
    public AdsContext getAdsContext() {
        return AdsPreference.getInstance();
    }

    /**
     * The city screen, for a result.
     */
    @Override
    public Intent getCitySelectorIntent(Context context) {
        return new Intent().setClassName(context, "com.lannovel.android.selravo.ui.activity.SelectCityActivity");
    }

    /**
     * The chosen city's services (non-classifieds) id; 0 before one is chosen.
     */
    @Override
    public long getCityId() {
        QSSharedPref pref = QSSharedPref.getInstance(application);
        return pref.preferences.getLong(pref.cityIdNonBabelKey, 0);
    }

    @Override
    public String getCityName() {
        return ServicesContext.INSTANCE.factory.getServicesContext().getCityName();
    }

    @Override
    public long getCityLastUpdated() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getAppVersion() {
        return ServicesContext.INSTANCE.factory.getServicesContext().getAppVersion();
    }

    @Override
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    @Override
    public String getClientId() {
        return application.getPackageName();
    }

    @Override
    public String getHomeLink() {
        return ServicesContext.INSTANCE.factory.getServicesContext().getHomeUri();
    }

    @Override
    public String getSessionId() {
        return AnalyticsManager.getInstance(application).getSessionManager().getSessionId();
    }
}

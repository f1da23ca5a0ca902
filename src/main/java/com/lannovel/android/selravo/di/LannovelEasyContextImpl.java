package com.lannovel.android.selravo.di;

import android.app.Application;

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
import com.lannovel.android.selravo.persistence.ServicePreference;

/**
 * The base module's view of the app, set in QsBaseModuleManager at start. The font, city selector
 * and activities contexts have no caller and no implementation, so they are null.
 */
public class LannovelEasyContextImpl implements LannovelEasyContext, AppContext {

    private final Application application;

    public LannovelEasyContextImpl(Application application) {
        this.application = application;
    }

    /**
     * Phone verification (AuthenticationManagerImpl) is not in the build yet.
     */
    @Override
    public AuthenticationContext createAuthenticationContext(AuthenticationContext.AuthenticationCallback authenticationCallback) {
        return null;
    }

    @Override
    public FontContext getFontContext() {
        return null;
    }

    @Override
    public CitySelectorContext getCitySelectorContext() {
        return null;
    }

    @Override
    public AppContext getAppContext() {
        return this;
    }

    @Override
    public ActivitiesContext getActivitiesContext() {
        return null;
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
}

/*
 * Builds the app's shared service objects and hands out the same instances on every call: one
 * SelraVoContext for settings, one GATracker for analytics, a LannovelContextImpl over that
 * SelraVoContext for the api module, and a chat context. The constructor registers this factory in
 * six roles of ServicesContext.INSTANCE, so other code reaches these objects through that
 * singleton. SelraVoApplication.appContext must already be set, since every field reads it.
 */
package com.lannovel.android.selravo.di;

import com.lannovel.android.api.LannovelContext;
import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.selravo.SelraVoApplication;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesFactory;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.QsBaseModuleManager;
import com.lannovel.android.selravo.base.manager.GATrackerContext;

/**
 * The app's ServicesFactory, built in SelraVoApplication.onCreate over the application context.
 */
public class FactoryImpl implements ServicesFactory {

    /**
     * Field initializers run in textual order, so servicesContext exists before lannovelContext is
     * built from it; declared after it, it would still be null there.
     */
    private final SelraVoContext servicesContext = new SelraVoContext(SelraVoApplication.appContext);
    private final GATracker tracker = new GATracker(SelraVoApplication.appContext);
    private final LannovelContext lannovelContext = new LannovelContextImpl(servicesContext);
    private final SelraVoChatContext chatContext = new SelraVoChatContext(SelraVoApplication.appContext);

    public FactoryImpl() {
        ServicesContext services = ServicesContext.INSTANCE;
        services.environment = services.appInterface = services.servicesApp = this;
        services.trackerContext = services.contextProvider = services.provider = this;
    }

    @Override
    public IChatContext getChatContext() {
        return chatContext;
    }

    @Override
    public AuthenticationContext createAuthenticationContext(AuthenticationContext.AuthenticationCallback authenticationCallback) {
        // Not built here: the base module's context makes it, which is LannovelEasyContextImpl
        // once that is set in QsBaseModuleManager.
        return QsBaseModuleManager.getContext().createAuthenticationContext(authenticationCallback);
    }

    @Override
    public GATrackerContext getGATrackerContext() {
        return tracker;
    }

    @Override
    public GATracker getAnalyticsProvider() {
        return tracker;
    }

    @Override
    public LannovelContext getLannovelContext() {
        return lannovelContext;
    }

    @Override
    public SelraVoContext getServicesContext() {
        return servicesContext;
    }
}

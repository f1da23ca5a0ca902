/*
 * Lists what the dependency factory must supply: chat, authentication, tracking, network and app
 * settings contexts. Implementers provide only the six abstract methods; every default method
 * simply forwards to getServicesContext or getGATrackerContext.
 */
package com.lannovel.android.selravo;

import com.lannovel.android.api.LannovelContext;
import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.di.GATracker;
import com.lannovel.android.selravo.di.SelraVoContext;

public interface ServicesFactory {

    IChatContext getChatContext();

    AuthenticationContext createAuthenticationContext(AuthenticationContext.AuthenticationCallback authenticationCallback);

    GATrackerContext getGATrackerContext();

    LannovelContext getLannovelContext();

    SelraVoContext getServicesContext();

    /**
     * The names below are the ones callers use for the same settings and tracker.
     */
    default SelraVoContext getUserContext() {
        // Every settings alias returns whatever getServicesContext returns. Overriding
        // getServicesContext changes all of them, while overriding one alias alone makes only that
        // alias differ.
        return getServicesContext();
    }

    default SelraVoContext getServicesConfig() {
        return getServicesContext();
    }

    default SelraVoContext getConfig() {
        return getServicesContext();
    }

    default SelraVoContext getCityProvider() {
        return getServicesContext();
    }

    default SelraVoContext getCityManager() {
        return getServicesContext();
    }

    default SelraVoContext getUserInfo() {
        return getServicesContext();
    }

    default SelraVoContext getAppConfig() {
        return getServicesContext();
    }

    default SelraVoContext getAppInfo() {
        return getServicesContext();
    }

    default SelraVoContext getEndpoints() {
        return getServicesContext();
    }

    default SelraVoContext get() {
        return getServicesContext();
    }

    default GATrackerContext getGATracker() {
        // The tracker aliases likewise forward to getGATrackerContext.
        return getGATrackerContext();
    }

    default GATrackerContext getTracker() {
        return getGATrackerContext();
    }

    default GATrackerContext getGaTracker() {
        return getGATrackerContext();
    }

    /**
     * Returns a GATracker, a different type from GATrackerContext, so it is not one of the tracker
     * aliases above.
     */
    GATracker getAnalyticsProvider();
}

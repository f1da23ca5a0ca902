package com.lannovel.android.selravo;

import com.lannovel.android.api.LannovelContext;
import com.lannovel.android.chat.contracts.IChatContext;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.di.SelraVoContext;

/**
 * Supplies shared contexts for chat, authentication, analytics tracking and networking. An
 * implementation is installed in ServicesContext at startup.
 */
public interface ServicesFactory {

    IChatContext getChatContext();

    AuthenticationContext createAuthenticationContext(AuthenticationContext.AuthenticationCallback authenticationCallback);

    GATrackerContext getGATrackerContext();

    LannovelContext getLannovelContext();

    SelraVoContext getServicesContext();
}

/*
 * Pairs the branding listener with the current network request so that callbacks and cancellation
 * can reach both. request stays null until a fetch assigns it.
 */
package com.lannovel.android.selravo.booknow.presenter;

import com.selravo.android.network.LannovelNetworkRequest;

public class BrandingPartnerTask {
    IBrandingPartnerTaskListener listener;

    LannovelNetworkRequest request;
    public BrandingPartnerTask(IBrandingPartnerTaskListener listener) {
        this.listener = listener;
    }
}

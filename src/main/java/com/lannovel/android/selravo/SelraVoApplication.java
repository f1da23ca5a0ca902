/*
 * Sets up the process at startup. It stores the application context, installs the dependency
 * factory, wires analytics, sets the network context only after the terms were accepted, and
 * starts New Relic. It then subscribes to foreground and background changes, verifies the app
 * signature, and initializes mobile ads. Later steps read values set by earlier ones, so their
 * order matters.
 */
package com.lannovel.android.selravo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.newrelic.agent.android.NewRelic;
import com.lannovel.android.analytics.AnalyticsManager;
import com.lannovel.android.analytics.googleanalytics.GoogleAnalyticsProvider;
import com.lannovel.android.api.LannovelNetwork;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.manager.QsBaseModuleManager;
import com.lannovel.android.selravo.di.FactoryImpl;
import com.lannovel.android.selravo.di.LannovelEasyContextImpl;

public class SelraVoApplication extends MultiDexApplication implements ApplicationState.Listener {
    /**
     * Null until onCreate runs.
     */
    public static Context appContext;
    private final String tag = SelraVoApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        LogUtils.logDebug(tag);
        super.onCreate();
        // Must be set before the signature check below, which reads appContext.
        SelraVoApplication.appContext = this;
        QsBaseModuleManager.setContext(new LannovelEasyContextImpl(SelraVoApplication.this));
        // The factory has to be assigned before the network-context and New Relic steps below read
        // it.
        ServicesContext.INSTANCE.factory = new FactoryImpl();
        AnalyticsManager.getInstance(getApplicationContext());
        // The app's events (di.GATracker) go to Google Analytics through this provider.
        String trackingId = getString(R.string.ga_tracking_id);
        AnalyticsManager.getInstance(this).addProvider(trackingId, GoogleAnalyticsProvider.newProvider(trackingId));
        // set the Lannovel context only once the terms are accepted
        SharedPreferences prefs = getSharedPreferences("lannovel.services.preference", MODE_PRIVATE);
        boolean isTermsNConditionsAccepted = prefs.getBoolean("key_Is_termsNconditions_accepted", false);
        // The flag defaults to false, so on a fresh install the network context stays unset.
        if (isTermsNConditionsAccepted) {
            LannovelNetwork.setContext(ServicesContext.INSTANCE.factory.getLannovelContext());
        }
        NewRelic.withApplicationToken(
                "YOUR_NEW_RELIC_APP_TOKEN"
        ).withApplicationVersion(ServicesContext.INSTANCE.factory.getServicesContext().getAppVersion()).start(this);
        // The first getInstance call registers the lifecycle callbacks here on the main thread,
        // which gives its Handler the main Looper.
        ApplicationState.getInstance(this).listeners.add(this);
        if (!ServicesHelper.isGenuineSignature(appContext)) {
            // fake app. kill the process
            System.out.println("App Signature Validation fails ");
            // Killing its own process means the remaining steps do not run when the check fails.
            Process.killProcess(Process.myPid());
        }
        MobileAds.initialize(this, getResources().getString(R.string.google_admob_services_app_id));
        new AppSignatureHelper(getApplicationContext()).getAppSignatures();
    }

    @Override
    public final void onBecameForeground() {
        LogUtils.logDebug(tag);

    }

    @Override
    public final void onBecameBackground() {
        LogUtils.logDebug(tag);

    }
}

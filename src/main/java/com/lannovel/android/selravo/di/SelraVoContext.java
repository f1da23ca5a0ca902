/*
 * Reads the app's settings fresh on each call rather than caching them: version data from the
 * PackageManager, the city from QSSharedPref, the language from the default Locale, and the
 * consumer details parsed from the JSON that ServicePreference holds. Several getters are plain
 * aliases (getSelectedCityId, getLanguageCode, getUserEmail) that give the same value under
 * another name.
 */
package com.lannovel.android.selravo.di;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.persistence.QSSharedPref;
import com.lannovel.android.selravo.persistence.ServicePreference;

import java.util.Locale;

/**
 * The app's settings as the services code reads them: its version, the city the user picked
 * (QSSharedPref), the language, and the consumer's details saved after a verification.
 */
public class SelraVoContext {

    private final Context context;

    public SelraVoContext(Context context) {
        // Keeps the application context, so holding this object never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    private PackageInfo getPackageInfo() {
        try {
            // Looks up the app's own package each time; flag 0 asks for no extra data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found; a miss becomes an unchecked
            // IllegalStateException instead of a checked exception that every getter would have to
            // declare.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The manifest's versionName.
     */
    public String getAppVersion() {
        return getPackageInfo().versionName;
    }

    /**
     * The manifest's versionCode, sent to the server as consumerVersion.
     */
    public int getConsumerVersion() {
        return getPackageInfo().versionCode;
    }

    public long getCityId() {
        return QSSharedPref.getInstance(context).getCityId();
    }

    public long getSelectedCityId() {
        return getCityId();
    }

    public String getCityName() {
        QSSharedPref pref = QSSharedPref.getInstance(context);
        // Null when no city name has been saved.
        return pref.preferences.getString(pref.cityNameKey, null);
    }

    public String getLanguage() {
        // The language code only, for example "en", with no country.
        return Locale.getDefault().getLanguage();
    }

    public String getLanguageCode() {
        return getLanguage();
    }

    /**
     * The URI that opens the app's home page (HomePageActivity's VIEW filter).
     */
    public String getHomeUri() {
        return "selravo://app/home";
    }

    public String getWebsiteUrl() {
        return "https://www.localservices.example/";
    }

    private ConsumerDetails getConsumerDetails() {
        String json = ServicePreference.getInstance(context).getValue();
        // A missing value is not parsed, and a parse that gives null falls back as well, so the
        // getters below always get an object.
        ConsumerDetails details = json == null ? null : GsonHelper.fromJson(json, ConsumerDetails.class);
        return details == null ? new ConsumerDetails() : details;
    }

    public String getName() {
        return getConsumerDetails().getConsumerName();
    }

    /**
     * The saved mobile number, or null when none is saved.
     */
    public String getMobile() {
        long mobile = getConsumerDetails().getMobileNumber();
        // Zero or a negative number counts as no number: 0 gives null, while 9876543210 gives
        // "9876543210".
        return mobile > 0 ? String.valueOf(mobile) : null;
    }

    public String getEmail() {
        return getConsumerDetails().getConsumerEmail();
    }

    public String getUserEmail() {
        return getEmail();
    }
}

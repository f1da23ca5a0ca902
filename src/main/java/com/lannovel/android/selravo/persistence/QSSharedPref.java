/*
 * Keeps the selected city id and name in a private preferences file behind a lazily created
 * singleton. Setters write with apply, which updates the in-memory values at once and saves to
 * disk in the background, so a get right after a set sees the new value.
 */
package com.lannovel.android.selravo.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the "lannovel.services.preference" file. ServicePreference opens the same file, so
 * keys in both classes share one namespace and must not collide.
 */
public class QSSharedPref {

    private String cityIdKey = "key_city_id";
    public String cityIdNonBabelKey = "key_city_id_non_babel";
    public String cityNameKey = "key_city_name";
    public String verUserNameKey = "key_ver_user_name";
    public String verUserMobNumberKey = "key_ver_user_mob_number";
    public String verUserEmailKey = "key_ver_user_email";

    public final SharedPreferences preferences;
    private static volatile QSSharedPref instance;

    private QSSharedPref(Context context) {
        preferences = context.getSharedPreferences("lannovel.services.preference", Context.MODE_PRIVATE);
    }

    public final synchronized void setCityId(long cityId) {
        preferences.edit().putLong(cityIdKey, cityId).apply();
    }

    public final long getCityId() {
        // Returns 0 when no city id has been stored.
        return preferences.getLong(cityIdKey,0);
    }

    public final synchronized void setCityIdNonBabel(long cityId) {
        preferences.edit().putLong(cityIdNonBabelKey, cityId).apply();
    }

    public final synchronized void setCityName(String cityName) {
        preferences.edit().putString(cityNameKey, cityName).apply();
    }

    public static final QSSharedPref getInstance(Context context) {
        if(instance == null){
            synchronized (QSSharedPref.class){
                // Using the application context keeps the singleton from holding a caller's
                // activity. The preferences file is opened once, on the first call.
                instance = new QSSharedPref(context.getApplicationContext());
            }
        }
        return instance;
    }
}

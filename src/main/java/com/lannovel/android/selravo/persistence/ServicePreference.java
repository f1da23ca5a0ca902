/*
 * Wraps the shared services preferences file with typed getters and setters for city, data, token,
 * verified-mobile and consumer-detail values, through one lazily created singleton. Each setter
 * writes one key with apply, so the in-memory value changes at once and the disk write happens in
 * the background. Some keys live in fields and others are literals inside the methods; all share
 * the file with QSSharedPref.
 */
package com.lannovel.android.selravo.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannovel.android.selravo.base.manager.PreferenceContext;

/**
 * Singleton over the same "lannovel.services.preference" file as QSSharedPref. Keys in both classes
 * must stay distinct.
 */
public class ServicePreference implements PreferenceContext {

    public String dataInfoKey = "key_data_info_1";
    public String cityInfoKey = "key_city_info";
    public String servicesLangKey = "key_services_lang";
    private String cityAttrInfoKey = "key_city_attr_info";
    private String dataAttrInfoKey = "key_data_attr_info_1";

    /**
     * keys for save the indices of list on home page
     */
    private final String bookNowOffsetKey = "key_book_now_display_offset";
    private final String evalNowOffsetKey = "key_eval_now_display_offset";
    private final String browseAdsOffsetKey = "key_browse_ads_display_offset";

    private final String currentCityNameKey = "attr_current_city_name";
    private final String currentCityIdKey = "attr_current_city_id";

    //constants related to user access token management
    private final String jwtTokenKey = "key_jwt_token";

    private final String verifiedMobilesKey = "key_verfied_mobiles";
    private final String missCallVerifiedMobileKey = "key_miss_call_verified_mobile";

    public final SharedPreferences preferences;
    /**
     * Refers to the same object as preferences, under a second name, so a write through either
     * field is seen by both.
     */
    public final SharedPreferences sharedPreferences;
    private static volatile ServicePreference instance;

    private ServicePreference(Context context) {
        preferences = context.getSharedPreferences("lannovel.services.preference", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
    }

    public static final ServicePreference getInstance(Context context) {
        if(instance == null){
            synchronized (ServicePreference.class){
                // Using the application context keeps the singleton from holding an activity.
                instance = new ServicePreference(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Takes a boxed Long that putLong unboxes, so passing null throws NullPointerException.
     */
    public final synchronized void setLastCityUpdate(Long date) {
        preferences.edit().putLong("last_city_update", date).apply();
    }

    public final synchronized void setRecentDate(String date) {
        preferences.edit().putString("date_recent_1", date).apply();
    }

    public final synchronized void setAttributeJson(String attributeJson) {
        preferences.edit().putString("attribute_json", attributeJson).apply();
    }

    public final void setOtherServices(String otherServices){
        preferences.edit().putString("other_services", otherServices).apply();
    }

    public final String getOtherServices() {
        // Returns null when nothing has been stored.
        return preferences.getString("other_services", null);
    }

    public final synchronized void setCityAttrInfo(long cityAttrInfo) {
        preferences.edit().putLong(cityAttrInfoKey, cityAttrInfo).apply();
    }

    public final long getCityAttrInfo() {
        // Returns 0 when nothing has been stored.
        return preferences.getLong(cityAttrInfoKey, 0);
    }

    public final synchronized void setDataAttrInfo(String dataAttrInfo) {
        preferences.edit().putString(dataAttrInfoKey, dataAttrInfo).apply();
    }

    public final String getDataAttrInfo() {
        // Unlike the other string getters here, defaults to the empty string instead of null, so
        // callers can test isEmpty without a null check.
        return preferences.getString(dataAttrInfoKey, "");
    }

    public final synchronized void setDataInfo(String dataInfo) {
        preferences.edit().putString(dataInfoKey, dataInfo).apply();
    }

    public final synchronized void setCityInfo(long cityId) {
        preferences.edit().putLong(cityInfoKey, cityId).apply();
    }

    /**
     * Implements PreferenceContext by storing consumer details as one string under a literal key.
     * getValue returns null until setValue has run.
     */
    @Override
    public final String getValue() {
        return preferences.getString("key_consumer_details", null);
    }

    @Override
    public final void setValue(String value) {
        preferences.edit().putString("key_consumer_details", value).apply();
    }

    //region : 1. User access token related
    public final void setJwtToken(String token){
        // Passing null removes the token, because putString with a null value acts like remove.
        preferences.edit().putString(jwtTokenKey, token).apply();
    }

    public final String getJwtToken() {
        return preferences.getString(jwtTokenKey, null);
    }

    //endregion

    public final void clearVerifiedMobiles(){
        // A null set passed to putStringSet acts like remove, so this deletes the key rather than
        // storing an empty set.
        preferences.edit().putStringSet(verifiedMobilesKey, null).apply();
    }

    public final void setMissCallVerifiedMobile(String mobile) {
        preferences.edit().putString(missCallVerifiedMobileKey, mobile).apply();
    }

    public final String getMissCallVerifiedMobile(){
        return preferences.getString(missCallVerifiedMobileKey, null);
    }

    /**
     * These current-city keys are separate from cityInfoKey and from the city keys in
     * QSSharedPref, so setting one does not update the others.
     */
    public final void setCurrentCityName(String cityName) {
        preferences.edit().putString(currentCityNameKey, cityName).apply();
    }

    public final void setCurrentCityId(long cityId){
        preferences.edit().putLong(currentCityIdKey, cityId).apply();
    }
}

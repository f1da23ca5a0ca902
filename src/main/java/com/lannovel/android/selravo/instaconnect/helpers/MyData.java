/*
 * Persists user settings in one private SharedPreferences file, with a typed getter or setter per
 * key. A single instance holds the Context passed on first use. Each call reopens the file, and
 * setters write with commit, so the value is on disk before they return.
 */
package com.lannovel.android.selravo.instaconnect.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class MyData {
    /**
     * Stores the user values and other information 
     */
    public static String credentialsPrefsName = "CreDentials";
    public Context context;
    private static MyData instance;
    
    private MyData(Context con) {
        context = con; 
    }

    // Singleton 
    public static final synchronized MyData getInstance(Context con) {
        if (instance == null) {
            instance = new MyData(con);
        }
        return instance;
    }
    
    public final String getUserId() {
        SharedPreferences sprefs = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        // Returns an empty string when no user id has been stored.
        return sprefs.getString("userId", "");
    }
    
    public final void setCityServices(long cityServices) {
        SharedPreferences preferences = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("city_services", cityServices);
        // commit blocks until written and returns a success flag, which is not checked here.
        editor.commit();
    }

    public final long getCityServices() {
        SharedPreferences sprefs = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        // Defaults to 0 when the value was never set.
        return sprefs.getLong("city_services", 0);
    }

    public final void setLocation(String location) {
        SharedPreferences preferences = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("location", location);
        editor.commit();
    }

    public final String getLocation() {
        SharedPreferences sprefs = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        return sprefs.getString("location","");
    }

    public final void setShareWithoutAsking(boolean withoutAsking) {
        SharedPreferences preferences = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under the key toShowConfirmShare, not one matching the method name, so readers
        // must use that key.
        editor.putBoolean("toShowConfirmShare", withoutAsking);
        editor.commit();
    }

    public final void setCurrentSmeProvider(String jsonStringItem) {
        SharedPreferences preferences = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currentSmeProvider", jsonStringItem);
        editor.commit();
    }
    
    public final void setPhoneNumber(String phoneNumber) {
        SharedPreferences preferences = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phoneNumber", phoneNumber);
        editor.commit();
    }
    
    public final String getPhoneNumber() {
        SharedPreferences sprefs = context.getSharedPreferences(credentialsPrefsName, Context.MODE_PRIVATE);
        return sprefs.getString("phoneNumber", "");
    }
}

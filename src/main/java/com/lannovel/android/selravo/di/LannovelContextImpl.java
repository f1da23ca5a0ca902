/*
 * Supplies the api module's per-request data. Most values are read fresh on each call: the device
 * id from Settings.Secure, the city id and app version through the shared SelraVoContext, and the
 * secure hosts from AppUrls. Only the base URL, app id, secret and api version are fixed.
 */
package com.lannovel.android.selravo.di;

import android.content.Context;
import android.provider.Settings;

import com.lannovel.android.api.LannovelContext;
import com.lannovel.android.api.QDPMetaData;
import com.lannovel.android.selravo.appconfig.AppUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * What the api module (LannovelNetwork) needs from the app: its context, the headers every request
 * carries, the app's registration with the token service and the hosts whose payloads are encrypted.
 */
class LannovelContextImpl implements LannovelContext {

    /**
     * Returned by getBaseUrl and also the prefix of the token URL that getMetaData builds.
     */
    private static final String baseUrl = "https://api.services.example";
    /**
     * The app's id and 32-character secret with the token service; the token service knows the
     * same pair.
     */
    private static final String appId = "selravo-android";
    private static final String appSecret = "5e1rav0-andr01d-app-secret-2024k";
    private static final String apiVersion = "1.0";

    private final SelraVoContext config;

    LannovelContextImpl(SelraVoContext config) {
        this.config = config;
    }

    @Override
    public Context getContext() {
        return config.getContext();
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    private String getDeviceId() {
        // ANDROID_ID, which the platform can return as null; it is looked up on every call, not
        // cached.
        return Settings.Secure.getString(config.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The api module reads these fields under its own names: userId is the token URL, appName the
     * secret, osVersion the app id and sdkVersion the api version.
     */
    @Override
    public QDPMetaData getMetaData() {
        QDPMetaData metaData = new QDPMetaData();
        // The base URL with the access-token path appended.
        metaData.userId = baseUrl + "/app/auth/access_token";
        metaData.deviceId = getDeviceId();
        metaData.appName = appSecret;
        metaData.osVersion = appId;
        metaData.sdkVersion = apiVersion;
        return metaData;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call, so a caller may add to it without touching later requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Lannovel-App-Version", getClientVersion());
        // String.valueOf turns a null id into the text "null" rather than a null value; the long
        // city id below goes out as its decimal text.
        headers.put("X-Lannovel-Device-Id", String.valueOf(getDeviceId()));
        headers.put("X-Lannovel-City-Id", String.valueOf(config.getCityId()));
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Null: this context supplies no extra parameters.
        return null;
    }

    @Override
    public String getClientVersion() {
        return config.getAppVersion();
    }

    /**
     * The hosts whose payloads are encrypted.
     */
    @Override
    public Set<String> getSecureKeys() {
        return AppUrls.getAllowedDomains();
    }
}

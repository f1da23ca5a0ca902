/*
 * Mirrors Production's connect path and campaign-data URL for a staging host over plain http.
 */
package com.lannovel.android.selravo.appconfig;

public abstract class Staging {

    public static String connectOptionsPath = "/services/v1/subCategory/connect/options";
    public static String campaignDataUrl = 	"http://api.staging.example/services/v1/campaignData";

    public static class CHAT_DOMAINS {

    }
}

/*
 * Holds production endpoint settings as static fields: a relative connect-options path and an
 * absolute campaign-data URL, plus an allowed-host set.
 */
package com.lannovel.android.selravo.appconfig;

import java.util.HashSet;
import java.util.Set;

public abstract class Production {

    public static String connectOptionsPath = "/services/v1/subCategory/connect/options";
    public static String campaignDataUrl = 	"https://api.marketplace.example/services/v1/campaignData";

    /**
     * Returns a new one-entry set on each call.
     */
    public static Set<String> getAllowedDomains() {
        Set<String> domains = new HashSet<>();
        domains.add("api.marketplace.example");
        return domains;
    }

    public static class CHAT_DOMAINS {

    }
}

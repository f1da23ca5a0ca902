/*
 * Carries consumer and search ids as Strings, not longs, both set in the constructor.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class PauseInstaRequest {
    public String consumerId;
    public String searchId;

    public PauseInstaRequest(String consumerId, String searchId) {
        this.consumerId = consumerId;
        this.searchId = searchId;
    }
}

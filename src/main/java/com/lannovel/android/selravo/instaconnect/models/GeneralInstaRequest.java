/*
 * Carries only a search id, set in the constructor.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class GeneralInstaRequest {

    public long searchId;

    public GeneralInstaRequest(long searchId) {
        this.searchId = searchId;
    }
}

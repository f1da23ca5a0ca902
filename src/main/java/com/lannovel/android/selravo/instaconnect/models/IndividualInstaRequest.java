/*
 * Names one provider within one search by their two ids, both set in the constructor.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class IndividualInstaRequest {
    public long searchId;
    public long smeId;

    public IndividualInstaRequest(long searchId, long smeId) {
        this.searchId = searchId;
        this.smeId = smeId;
    }
}

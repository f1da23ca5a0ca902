/*
 * Request body naming the single provider whose listing is asked for, by smeId.
 */
package com.lannovel.android.selravo.ul.models.remote.smelisting;

public class SmeListingRequest {
    private long smeId;

    public void setSmeId(long smeId) {
        this.smeId = smeId;
    }
}

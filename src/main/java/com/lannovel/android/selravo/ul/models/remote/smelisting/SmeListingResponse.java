/*
 * Reply wrapping one provider listing; getData returns null when none was set.
 */
package com.lannovel.android.selravo.ul.models.remote.smelisting;

public class SmeListingResponse {
    private Data data;

    public Data getData() {
        return data;
    }
}

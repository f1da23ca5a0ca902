/*
 * Read-only page reply. success and data are separate fields, so data may be null whatever success
 * says.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

/**
 * Reply of the page information request for one service in one city.
 */
public class PageInformationResponse {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}

package com.lannovel.android.selravo.ul.models.remote.needdetails;

/**
 * Read-only reply to a need update; success stays false unless it is filled as true.
 */
public class UpdateNeedDetailsResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

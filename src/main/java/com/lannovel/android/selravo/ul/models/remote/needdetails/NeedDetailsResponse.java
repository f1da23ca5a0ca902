/*
 * Read-only reply to sending a need, with no setters, so both fields are filled from outside.
 * needCreated is false and userNeedId is null when they are not filled.
 */
package com.lannovel.android.selravo.ul.models.remote.needdetails;

/**
 * Reply to a need. userNeedId may come without needCreated; the need is then completed with an
 * update that carries this id.
 */
public class NeedDetailsResponse {
    private boolean needCreated;
    private String userNeedId;

    public boolean isNeedCreated() {
        return needCreated;
    }

    public String getUserNeedId() {
        return userNeedId;
    }
}

/*
 * Outer lead request body: the user id plus the nested Request that describes what is asked for.
 */
package com.lannovel.android.selravo.ul.models.remote.smes.request;

public class LeadsRequest {
    private long userId;
    private Request request;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}

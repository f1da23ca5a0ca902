/*
 * Reply to a form request: a success flag and the form Data, which may be null.
 */
package com.lannovel.android.selravo.ul.models.remote.tspform;

public class TspFormResponse {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}

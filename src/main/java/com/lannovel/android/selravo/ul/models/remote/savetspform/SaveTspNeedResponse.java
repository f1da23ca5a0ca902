/*
 * Read-only reply holding a success flag and a nested Data that carries the created need id.
 */
package com.lannovel.android.selravo.ul.models.remote.savetspform;

/**
 * Reply to a saved provider form: the id of the need it created.
 */
public class SaveTspNeedResponse {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns the field as it is, so it is null when the reply carried no data.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        private String needId;

        public String getNeedId() {
            return needId;
        }
    }
}

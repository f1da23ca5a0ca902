/*
 * Holds the result of pausing: status and search id in data, or an error code and text.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class PauseInstaResponse {
    public String errorcode;
    public String version;
    public String error;
    public String success;
    public PauseData data;

    public class PauseData {
        public String status;
        public String searchId;
    }

}

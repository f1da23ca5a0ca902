/*
 * Holds a boolean success flag with either a user id in data or an error code and message.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class CompaignResponse {

    public boolean success;
    public String apiVersion;
    public Data data;
    public ErrorData error;

    public class Data {
        public long userId;
    }

    public class ErrorData {
        public String errorcode;
        public String errorMessage;
    }
}

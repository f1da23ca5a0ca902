/*
 * Holds an error code, message and control data under error, with success kept as a String.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class ErrorResponse {

    public String success;
    public String apiVersion;
    public ErrorData error;

    public class ErrorData {
        public String errorcode;
        public String errorMessage;
        public String controlData;
    }

}

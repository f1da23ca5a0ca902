/*
 * Plain holder for an API error reply: version, success text, and an error code with its message.
 */
package com.lannovel.android.selravo.booknow.model;

public class ErrorResponse {
    public String apiVersion;
    public String success;
    public ErrorData error;

    public class ErrorData{
        public long code;
        public String message;
    }
}

/*
 * Read-only holder for the reply to an OTP request. It has no setters, so its fields are filled by
 * name by a JSON reader such as Gson.
 */
package com.lannovel.android.selravo.verification.model;

/**
 * Reply to an OTP request. data.referenceId identifies the OTP sent, for its later
 * verification.
 */
public class GenerateOTPReqResponse {

    private boolean success;

    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String referenceId;

        public String getReferenceId() {
            return referenceId;
        }
    }
}

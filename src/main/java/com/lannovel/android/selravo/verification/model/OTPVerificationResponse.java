/*
 * Holds a top-level success flag and an inner Data object with its own success flag, exposed only
 * through getters.
 */
package com.lannovel.android.selravo.verification.model;

@SuppressWarnings("unused")
public class OTPVerificationResponse {

    private boolean success;

    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    @SuppressWarnings("unused")
    public class Data {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}

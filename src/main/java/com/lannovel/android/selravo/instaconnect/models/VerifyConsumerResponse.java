/*
 * A plain holder for the OTP verification reply; consumerId is a boxed Long, so a missing id stays
 * null instead of reading as 0.
 */
package com.lannovel.android.selravo.instaconnect.models;

import com.lannovel.android.selravo.model.JWTResponse;

/**
 * Reply to a consumer's OTP verification. It counts as verified only with success set and a
 * consumerId in data; jwtDetails then carries the session token.
 */
public class VerifyConsumerResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public Long consumerId;
        public JWTResponse.JWT jwtDetails;
    }
}

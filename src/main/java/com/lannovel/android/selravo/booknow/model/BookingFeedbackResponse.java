/*
 * Nothing here sets success, so it reads false unless filled when the reply is built.
 */
package com.lannovel.android.selravo.booknow.model;

/**
 * Reply to a booking's rating and feedback.
 */
public class BookingFeedbackResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

/*
 * Nothing in this class sets the fields, so rescheduled reads false and message null unless they
 * are filled when the reply is built.
 */
package com.lannovel.android.selravo.booknow.model;

/**
 * Reply to a booking reschedule. When rescheduled is false, message is the server's reason.
 */
public class BookingRescheduleReponse {
    private boolean rescheduled;
    private String message;

    public boolean isRescheduled() {
        return rescheduled;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Nothing in this class sets the two fields, so they stay false and null unless they are filled
 * when the reply is built.
 */
package com.lannovel.android.selravo.booknow.model;

/**
 * Reply to a booking cancellation. When cancelled is false, message is the server's reason.
 */
public class BookingCancelResponse {
    private boolean cancelled;
    private String message;

    public boolean isCancelled() {
        return cancelled;
    }

    public String getMessage() {
        return message;
    }
}

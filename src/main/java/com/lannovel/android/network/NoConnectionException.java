/*
 * NetworkException for a failed connection that keeps whatever Response was available.
 */
package com.lannovel.android.network;

public class NoConnectionException extends NetworkException {
    public NoConnectionException(Response repsponse) {
        super(repsponse);
    }
}

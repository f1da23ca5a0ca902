/*
 * A reply holding only a success flag; if it is left unset it stays false.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class SuccessResponse {
    public boolean success;
}

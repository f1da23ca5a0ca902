/*
 * Holds a token string with its numeric id, plus a message or error text.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class AuthToken {

    public String token;

    public String message;

    public String error;

    public int tokenId;

}

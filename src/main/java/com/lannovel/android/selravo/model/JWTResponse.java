/*
 * Response wrapper whose data holds a token string and a message, each exposed only through a
 * getter.
 */
package com.lannovel.android.selravo.model;

public class JWTResponse {

    private JWT data;

    public JWT getData() {
        return data;
    }

    public static class JWT{
        private String jwt;
        private String message;

        public String getJwt() {
            return jwt;
        }

        public String getMessage() {
            return message;
        }
    }

}

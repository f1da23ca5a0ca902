/*
 * Groups response and request header interfaces, both declared empty.
 */
package com.lannovel.android.network;

public interface HttpHeaders {

    interface ResponseHeaders {

    }

    interface RequestHeaders {


    }
}

/*
 * Holds the connect and read timeouts in milliseconds, each 20 seconds by default.
 */
package com.lannovel.android.network;

public class ConnectionInfo {
    int connectTimeout = 20000;
    int readTimeout = 20000;
}

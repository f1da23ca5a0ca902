/*
 * The eight HTTP verbs a request may use, listed as constants.
 */
package com.lannovel.android.network;

/**
 * HTTP methods a Request can carry.
 */
public enum Method {
    GET, POST, PUT, DELETE, TRACE, HEAD, OPTIONS, PATCH
}

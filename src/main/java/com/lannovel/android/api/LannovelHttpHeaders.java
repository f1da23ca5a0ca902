/*
 * Holds no members, and its private constructor means no instance can be made.
 */
package com.lannovel.android.api;

public class LannovelHttpHeaders {
    private LannovelHttpHeaders() {
    }
}

/*
 * Declares no methods, so any class can implement it.
 */
package com.lannovel.android.network;

public interface RequestFilter {
}

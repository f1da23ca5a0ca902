/*
 * Declares an empty public class with no fields or methods.
 */
package com.lannovel.android.selravo.analytics;

public class SessionKeys {
}

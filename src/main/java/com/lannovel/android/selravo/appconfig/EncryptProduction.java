/*
 * Subclasses Production without adding members, carrying only its static settings.
 */
package com.lannovel.android.selravo.appconfig;

public class EncryptProduction extends Production {
}

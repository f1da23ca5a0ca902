/*
 * Adds no members; Production's static paths and domains are reachable through it.
 */
package com.lannovel.android.selravo.appconfig;

public class AppUrls extends EncryptProduction {
}

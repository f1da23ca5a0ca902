/*
 * Wraps one SmeProvider in data, alongside version and success strings.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class CommDetailsResponse {

    public SmeProvider data;
    public String version;
    public String success;


}

/*
 * Wraps one SearchResultModel with version and success strings.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class SearchResultResponse {
    public String version;
    public String success;
    public SearchResultModel data;
}

/*
 * Holds the list of search attributes with success and apiVersion strings.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class SearchAttributeResponse {
    public String success;
    public String apiVersion;
    public ArrayList<SearchAttributeModel> data;
}

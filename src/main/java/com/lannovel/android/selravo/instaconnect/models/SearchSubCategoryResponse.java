/*
 * Holds the subcategory list with success and apiVersion strings.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class SearchSubCategoryResponse {

    public String success;
    public String apiVersion;
    public ArrayList<SearchSubCategoryModel> data;

}

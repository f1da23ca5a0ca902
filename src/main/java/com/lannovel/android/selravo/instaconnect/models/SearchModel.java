/*
 * Holds the category list with version and success strings.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class SearchModel {

    public String version;
    public String success;
    public ArrayList<SearchCategoryList> data;
}

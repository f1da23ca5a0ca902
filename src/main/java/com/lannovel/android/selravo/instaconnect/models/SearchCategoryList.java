/*
 * One category with its id, name and list of subcategories.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class SearchCategoryList {
    public int categoryId;
    public String categoryName;
    public ArrayList<SearchSubCategoryModel> subCategoryList;
}

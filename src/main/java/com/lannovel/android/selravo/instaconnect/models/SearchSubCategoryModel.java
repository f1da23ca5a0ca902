/*
 * A subcategory with its id, name, category text, child count and selection flag.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class SearchSubCategoryModel {
    public long id;
    public String catName;
    public String categoryList;
    public int childCount;
    public boolean isSelected;
}

/*
 * A read-only holder that nests the category list under data.categoryResponse. It has no setters,
 * so both levels stay null unless they are filled when the reply is read.
 */
package com.lannovel.android.selravo.model.components;

import java.util.ArrayList;

/**
 * The categories a parent category holds, each with its child categories.
 */
public class APIGetCategoryResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<SubCatModel> categoryResponse;

        public ArrayList<SubCatModel> getCategoryResponse() {
            return categoryResponse;
        }
    }
}

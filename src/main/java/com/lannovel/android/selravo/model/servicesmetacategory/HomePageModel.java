/*
 * Shapes the home page response: a data block holding the display counts and the book-now,
 * evaluate-and-choose and other-service lists, alongside an API version string. Fields are exposed
 * through getters only.
 */
package com.lannovel.android.selravo.model.servicesmetacategory;

import com.lannovel.android.selravo.model.OtherServicesModel;

import java.util.ArrayList;

public class HomePageModel {

    private Data data;
    private String apiVersion;

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so every Data instance is tied to an enclosing HomePageModel.
     */
    public class Data {

        private CategoriesDisplayCount categoriesDisplayCount;
        private ArrayList<EvaluateAndChooseNowModel> evaluateAndChoose;
        private ArrayList<BookNowModel> bookNow;
        private ArrayList<OtherServicesModel> babelCategories;

        public CategoriesDisplayCount getCategoriesDisplayCount() {
            return categoriesDisplayCount;
        }

        public ArrayList<EvaluateAndChooseNowModel> getEvaluateAndChoose() {
            return evaluateAndChoose;
        }

        public ArrayList<BookNowModel> getBookNow() {
            return bookNow;
        }

        public ArrayList<OtherServicesModel> getBabelCategories() {
            return babelCategories;
        }
    }
}

/*
 * Groups subcategories under a category, with each subcategory holding its service types, as built
 * from database rows by the services DB helper. Categories are equal when their categoryId matches
 * and subcategories when their subCategoryId matches; the helper relies on this for map lookups
 * and list contains checks.
 */
package com.lannovel.android.selravo.model.servicesmetacategory;

import com.lannovel.android.selravo.model.ServiceTypeModel;

import java.util.ArrayList;

public class EvaluateAndChooseNowModel {
    private long categoryId;
    private String categoryName;
    /**
     * Stays null until setSubCategories is called.
     */
    private ArrayList<SubCategories> subCategories;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSubCategories(ArrayList<SubCategories> subCategories) {
        this.subCategories = subCategories;
    }

    public ArrayList<SubCategories> getSubCategories() {
        return subCategories;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public static class SubCategories {
        private long subCategoryId;
        private String subCategoryName;
        private ArrayList<ServiceTypeModel> serviceTypes;

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public void setSubCategoryId(long subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public void setServiceTypes(ArrayList<ServiceTypeModel> serviceTypes) {
            this.serviceTypes = serviceTypes;
        }

        public long getSubCategoryId() {
            return subCategoryId;
        }

        public String getSubCategoryName() {
            return subCategoryName;
        }

        public ArrayList<ServiceTypeModel> getServiceTypes() {
            return serviceTypes;
        }

        @Override
        public boolean equals(Object o) {
            // Compares ids only, ignoring name and service types. The argument must be a
            // SubCategories; any other type throws ClassCastException and null throws
            // NullPointerException.
            if (((SubCategories) o).subCategoryId == subCategoryId) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (((EvaluateAndChooseNowModel) o).categoryId == categoryId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * categoryName must be set before the object is hashed, for example as a map key, because a
     * null name throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return categoryName.hashCode();
    }
}

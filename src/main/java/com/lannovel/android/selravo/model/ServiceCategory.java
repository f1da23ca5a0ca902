/*
 * Model of a service category response. Data holds two lists: ServiceCategoryModel entries and
 * OtherServicesModel entries. Each ServiceCategoryModel names a category and lists its
 * ServiceTypeModel entries. Only ServiceCategoryModel has setters, so it can be built in code as
 * well as read.
 */
package com.lannovel.android.selravo.model;

import java.util.ArrayList;

/**
 * Service category api response model
 */
public class ServiceCategory {

    public Data getData() {
        return data;
    }

    private String apiVersion;

    private Data data;

    public static class ServiceCategoryModel {

        private long categoryId;
        private String categoryName;
        /**
         * Null until set; getServiceTypes returns this same list reference, so changes made
         * through it are seen here.
         */
        private ArrayList<ServiceTypeModel> serviceTypes;

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setServiceTypes(ArrayList<ServiceTypeModel> serviceTypes) {
            this.serviceTypes = serviceTypes;
        }

        public long getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public ArrayList<ServiceTypeModel> getServiceTypes() {
            return serviceTypes;
        }
    }

    public static class Data {

        private ArrayList<ServiceCategoryModel> servicesCategories;
        private ArrayList<OtherServicesModel> babelCategories;

        public ArrayList<OtherServicesModel> getBabelCategories() {
            return babelCategories;
        }

        public ArrayList<ServiceCategoryModel> getServicesCategories() {
            return servicesCategories;
        }
    }

}

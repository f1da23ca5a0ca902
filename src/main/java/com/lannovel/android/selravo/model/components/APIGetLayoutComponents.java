package com.lannovel.android.selravo.model.components;

import java.util.ArrayList;

/**
 * Data class to hold the components details received from the API
 */
public class APIGetLayoutComponents {
    /**
     * Null until filled reflectively; there is no setter.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Api wrapper
     */
    public static class Data {
        /**
         * May be null, so check it before iterating; the getter returns the list itself.
         */
        private ArrayList<Component> componentDetailList;

        /**
         * component list
         *
         * @return component list
         */
        public ArrayList<Component> getComponentDetailList() {
            return componentDetailList;
        }
    }
}

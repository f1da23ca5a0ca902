package com.lannovel.android.selravo.model.components;

/**
 * Data class to hold the component details from the API
 */
public class Component {
    private int componentId;
    /**
     * Returned as getJsonData. It stays a plain string; nothing in this class parses it.
     */
    private String jsonStringData;

    public int getComponentId() {
        return componentId;
    }

    public String getJsonData() {
        return jsonStringData;
    }
}

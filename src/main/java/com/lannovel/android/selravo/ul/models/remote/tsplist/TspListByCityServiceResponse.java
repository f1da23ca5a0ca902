/*
 * Read-only reply whose data is a list of tsplist Data entries, returned as the same list object
 * and null when absent.
 */
package com.lannovel.android.selravo.ul.models.remote.tsplist;

import java.util.List;

/**
 * Reply with the provider forms offered for a service in a city.
 */
public class TspListByCityServiceResponse {
    private boolean success;
    private List<Data> data;

    public boolean isSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }
}

/*
 * City filter nested in the lead Request; cityId stays 0 until it is set.
 */
package com.lannovel.android.selravo.ul.models.remote.smes.request;

public class Filter {
    private long cityId;

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }
}

/*
 * Setter-only request body asking for provider forms by city id, category id and a type string;
 * ids left unset stay 0.
 */
package com.lannovel.android.selravo.ul.models.remote.tsplist.request;

public class TspListRequest {
    private long cityId;
    private long catId;
    private String type;

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Request body built through setters before it is sent; cityName is the only field that can be
 * read back from a built request.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo.request;

/**
 * Body of the page information request: the page type, the city (geo and classifieds ids, name)
 * and the category or keyword.
 */
public class PageInfoV3Request {
    private String pageType;
    /**
     * Ids left unset stay 0 and strings left unset stay null, so a partly built request still
     * carries those defaults.
     */
    private long geoId;
    private long babelCityId;
    private long catId;
    private String keyword;
    private String cityName;

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setGeoId(long geoId) {
        this.geoId = geoId;
    }

    public void setBabelCityId(long babelCityId) {
        this.babelCityId = babelCityId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The only getter here, so the city name is the one value a caller can read back after
     * building the request.
     */
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

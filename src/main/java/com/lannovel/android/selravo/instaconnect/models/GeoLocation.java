/*
 * Holds a located place's id, name and babel city id, or an error text with its code.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class GeoLocation {

    public String version;

    public String success;

    public LocationData data;

    public String error;

    public String errorCode;

    public class LocationData {
        public long locationId;
        public String locationName;
        public long babelCityId;
    }
}

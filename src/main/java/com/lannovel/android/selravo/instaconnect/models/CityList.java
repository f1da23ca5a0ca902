/*
 * Holds a version, a success text and the list of cities.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class CityList {

    public String version;
    public String success;
    public ArrayList<CityItem> data;
}

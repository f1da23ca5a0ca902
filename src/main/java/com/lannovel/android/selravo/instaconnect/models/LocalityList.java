/*
 * Holds a version, a success text and the list of localities.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class LocalityList {

    public String version;
    public String success;
    public ArrayList<LocalityItem> data;
}

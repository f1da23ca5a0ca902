/*
 * Holds a list of phone number strings inside data, next to success and apiVersion strings.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class ExotelPhoneNumbers {

    public String success;
    public String apiVersion;
    public ExotelPhoneNumbersData data;


    public class ExotelPhoneNumbersData {
        public ArrayList<String> phoneNumbers;

    }
}

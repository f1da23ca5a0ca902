/*
 * Holds phone numbers as a single String inside data, not as a list.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class MissedCallNumber {

    public String success;
    public String apiVersion;
    public PhoneNumberData data;

    public class PhoneNumberData {
        public String phoneNumbers;
    }
}

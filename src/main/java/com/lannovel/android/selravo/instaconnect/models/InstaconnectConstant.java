/*
 * Holds a set of phone numbers, an update-app flag, share-contact feedback texts, and a window
 * with integer start and end times.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.HashMap;
import java.util.Set;

public class InstaconnectConstant {

    public String apiVersion;
    public String success;
    public InstaConstant data;

    public class InstaConstant {

        public Set<String> phoneNumbers;
        public boolean updateApp;
        public HashMap<String, String> shareContactfeedback;
        public WindowMapTime windowMap;

    }

    public class WindowMapTime {
        public int startTime;
        public int endTime;
    }

}

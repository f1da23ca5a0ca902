/*
 * Holds a search's status data: a timestamp, a status text, and lists of contacted,
 * to-be-contacted and retried providers.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class GeneralInstaResponse {

    public String success;
    public String version;
    public String apiVersion;
    public StatusData data;
    public String status;

    /**
     * Inner non-static class, so it can only be created with an enclosing instance.
     */
    public class StatusData {
        public long timestamp;
        public String status;
        public ArrayList<String> contactedList;
        public ArrayList<String> toBeContactedList;
        public String success;
        public ArrayList<String> retriedSmeList;
        public long smeId;
    }
}

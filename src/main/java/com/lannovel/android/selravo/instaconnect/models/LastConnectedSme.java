/*
 * Holds a search's latest state: provider id lists, details of the last providers, share-contact
 * and hang-up flags, a timestamp and a Status.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.util.ArrayList;

public class LastConnectedSme {

    public String success;
    public String apiVersion;
    public LastConnectedSmeData data;

    public class LastConnectedSmeData {
        public ArrayList<String> contactedList;
        public ArrayList<String> toBeContactedList;
        public ArrayList<String> retriedSmeList;
        public ArrayList<SmeProvider> lastSmeDetails;
        public boolean shareContact;
        public Status status;
        public boolean smeHangup;
        public long timestamp;
    }

    public enum Status {
        /**
         * Each constant carries an int code equal to its position, from CREATED at 0 to
         * PREPARING_TO_PAUSE at 6.
         */
        CREATED(0), RUNNING(1), PAUSED(2), FINISHED(3), ARCHIVED(4), WAITING_ON_USERINPUT(5), PREPARING_TO_PAUSE(6);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        private int getStatus() {
            return status;
        }
    }
}

/*
 * Holds the providers to rate and a map of feedback options; both this class and its inner Data
 * are Serializable.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FeedbackModel implements Serializable {
    public String version;
    public boolean success;
    public Data data;

    public class Data implements Serializable {
        public ArrayList<FeedbackProvider> smeList;
        public HashMap<String, String> feedbackOptions;

    }
}

/*
 * Holds a notification's action, timestamp, hang-up and call status, and three lists of entries,
 * with a getter and setter for most fields. Each list is stored as one comma-separated string. The
 * getSme...List methods pass that string to Utils.splitToList with a comma separator on every
 * call.
 */
package com.lannovel.android.selravo.model;

import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

public class InstaNotificationXMPP {
    private String action;
    private String t;
    private long timestamp;
    private boolean smeHangup;
    private String retriedSmeList;
    private String toBeContactedList;
    private String contactedList;
    private boolean callStatus;

    public boolean isCallStatus() {
        return callStatus;
    }

    public void setCallStatus(boolean callStatus) {
        this.callStatus = callStatus;
    }

    public String getToBeContactedList() {
        return toBeContactedList;
    }

    public void setToBeContactedList(String toBeContactedList) {
        this.toBeContactedList = toBeContactedList;
    }

    public String getRetriedSmeList() {
        return retriedSmeList;
    }

    public void setRetriedSmeList(String retriedSmeList) {
        this.retriedSmeList = retriedSmeList;
    }

    public boolean isSmeHangup() {
        return smeHangup;
    }

    public void setSmeHangup(boolean smeHangup) {
        this.smeHangup = smeHangup;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    /**
     * Not cached: each call splits the current toBeContactedList, so it reflects the latest setter
     * call, while getToBeContactedList returns the unsplit text.
     */
    public ArrayList<String> getSmeToBeContactedList() {
        return Utils.splitToList(toBeContactedList,",");
    }

    public ArrayList<String> getSmeToBeRetriedList() {
        return Utils.splitToList(retriedSmeList,",");
    }

    /**
     * contactedList has no plain getter, so this split form is the only way to read it.
     */
    public ArrayList<String> getSmeContactedList() {
        return Utils.splitToList(contactedList,",");
    }

    public void setContactedList(String contactedList) {
        this.contactedList = contactedList;
    }
}

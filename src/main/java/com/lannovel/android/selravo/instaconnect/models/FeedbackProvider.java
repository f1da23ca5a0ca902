/*
 * Describes one provider in the feedback list: company and owner, rating and comments, callback
 * and contact-sharing flags with their times, phone number, notes and a quality score.
 */
package com.lannovel.android.selravo.instaconnect.models;

import java.io.Serializable;

public class FeedbackProvider implements Serializable {
    public long smeId;
    public String estdYear;
    public String companyName;
    public float rating;
    public String comments;
    public String ownerName;
    public long sharedDate;
    public boolean isSelected;
    public boolean callback;
    public boolean contactShared;
    public long callbackDate;
    public String phoneNumber;
    public int connectStatus;
    public String serviceClassification;
    public String notes;
    public float listingQualityScore;
}

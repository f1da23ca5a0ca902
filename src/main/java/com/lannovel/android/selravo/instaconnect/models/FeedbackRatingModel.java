/*
 * Holds one provider's rating, comments and integer feedback type, keyed by smeId; the constructor
 * sets all four fields.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class FeedbackRatingModel {

    public long smeId;
    public float rating;
    public String comments;
    public int feedbackType;

    public FeedbackRatingModel(long smeId, float rating, String comments, int feedbackType) {
        this.smeId = smeId;
        this.rating = rating;
        this.comments = comments;
        this.feedbackType = feedbackType;
    }
}

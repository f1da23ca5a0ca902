/*
 * Plain review data with a reviewer name and review text, readable through getters only; nothing
 * in this class sets them.
 */
package com.lannovel.android.selravo.ul.models.remote.pageinfo;

/**
 * A customer review shown on the landing page. Its fields come with the review list that shows
 * them.
 */
public class Testimonial {
    private String name;
    private String review;

    public String getName() {
        return name;
    }

    public String getReview() {
        return review;
    }
}

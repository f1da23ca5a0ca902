/*
 * Pairs an option key with its description and a selection flag.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class FeedbackOptionModel {

    public boolean isSeleted;
    public String option;
    public String optionDesc;

    public FeedbackOptionModel(String option, String optionDesc) {
        this.option = option;
        this.optionDesc = optionDesc;
    }

    /**
     * Returns the description, so anything that prints this object shows optionDesc, which may be
     * null.
     */
    @Override
    public String toString() {
        return optionDesc;
    }
}

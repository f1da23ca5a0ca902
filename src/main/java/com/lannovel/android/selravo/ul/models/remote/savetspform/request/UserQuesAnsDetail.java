/*
 * One row of the answers list in SaveTspNeedRequest, built with setters.
 */
package com.lannovel.android.selravo.ul.models.remote.savetspform.request;

/**
 * One answer: the question, the answer (an option's value id or the typed text) and the
 * question's control type.
 */
public class UserQuesAnsDetail {
    /**
     * parentId and quesId stay 0 unless they are set.
     */
    private long parentId;
    private long quesId;
    /**
     * ansValue is a String, so an option's numeric value id is sent as text.
     */
    private String ansValue;
    private String type;

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setQuesId(long quesId) {
        this.quesId = quesId;
    }

    public void setAnsValue(String ansValue) {
        this.ansValue = ansValue;
    }

    public void setType(String type) {
        this.type = type;
    }
}

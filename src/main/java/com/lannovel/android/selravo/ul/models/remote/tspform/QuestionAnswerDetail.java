/*
 * Read-only form question except for answer, which stays writable after loading so the text a user
 * types can be kept on the question itself.
 */
package com.lannovel.android.selravo.ul.models.remote.tspform;

import java.util.List;

/**
 * A form question with its control type, validation type and options. answer holds typed text;
 * chosen options are marked in answerValuesList.
 */
public class QuestionAnswerDetail {
    private long quesId;
    private String question;
    private String answer;
    private String controlType;
    private String validationType;
    private boolean isMandatory;
    /**
     * Each option carries its own selected flag, so no separate list of chosen options is kept
     * here.
     */
    private List<AnswerValuesList> answerValuesList;

    public long getQuesId() {
        return quesId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Overwrites any earlier text; passing null clears it.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getControlType() {
        return controlType;
    }

    public String getValidationType() {
        return validationType;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public List<AnswerValuesList> getAnswerValuesList() {
        return answerValuesList;
    }
}

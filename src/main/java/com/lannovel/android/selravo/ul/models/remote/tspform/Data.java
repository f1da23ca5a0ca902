/*
 * Read-only form description nested inside TspFormResponse.
 */
package com.lannovel.android.selravo.ul.models.remote.tspform;

import java.util.List;

/**
 * A provider's lead form. formType says whether its questions are shown or formTypeUrl is
 * opened instead; formTypeUrl is also where a saved form leads.
 */
public class Data {
    private long formId;
    private String formType;
    private String formTypeUrl;
    /**
     * Returns the list as it is; it is null when the reply lists no questions.
     */
    private List<QuestionAnswerDetail> questionAnswerDetails;

    public long getFormId() {
        return formId;
    }

    public String getFormType() {
        return formType;
    }

    public String getFormTypeUrl() {
        return formTypeUrl;
    }

    public List<QuestionAnswerDetail> getQuestionAnswerDetails() {
        return questionAnswerDetails;
    }
}

/*
 * Static builders that turn screen data into TSP API request bodies. buildTspListRequest fills a
 * list query from city, category and type. buildSaveTspNeedRequest turns a filled form into
 * contact details plus answer entries. It uses findAnswerByQuestion to pick the contact fields out
 * of the answers by question text and buildUserQuesAnsDetail to create each answer entry.
 */
package com.lannovel.android.selravo.ul.helpers;

import android.text.TextUtils;

import com.lannovel.android.selravo.ul.models.remote.savetspform.request.SaveTspNeedRequest;
import com.lannovel.android.selravo.ul.models.remote.savetspform.request.UserDetails;
import com.lannovel.android.selravo.ul.models.remote.savetspform.request.UserQuesAnsDetail;
import com.lannovel.android.selravo.ul.models.remote.tspform.AnswerValuesList;
import com.lannovel.android.selravo.ul.models.remote.tspform.Data;
import com.lannovel.android.selravo.ul.models.remote.tspform.QuestionAnswerDetail;
import com.lannovel.android.selravo.ul.models.remote.tsplist.request.TspListRequest;
import com.lannovel.android.selravo.ul.mvpcontract.TspDetailsActivityContract;
import com.lannovel.android.selravo.ul.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ApiRequestHelper {
    public static TspListRequest buildTspListRequest(long cityId, long serviceTypeId, String catType) {
        TspListRequest tspListRequest = new TspListRequest();
        tspListRequest.setCityId(cityId);
        // The service type id is sent in the request's category id field.
        tspListRequest.setCatId(serviceTypeId);
        tspListRequest.setType(catType);
        return tspListRequest;
    }

    public static SaveTspNeedRequest buildSaveTspNeedRequest(Data data) {
        SaveTspNeedRequest saveTspNeedRequest = new SaveTspNeedRequest();
        UserDetails userDetails = new UserDetails();
        // Campaign and medium are fixed strings, and the source is the current session id from
        // Utils.
        userDetails.setNeedCampaign("(direct)");
        userDetails.setNeedSource(Utils.getSessionId());
        userDetails.setNeedMedium("Partners");
        userDetails.setFormId(data.getFormId());
        // Name and mobile are set even when no matching question exists, in which case they are
        // null. Email is set only when it is non-empty.
        userDetails.setName(findAnswerByQuestion(data.getQuestionAnswerDetails(), "Name"));
        userDetails.setMobile(findAnswerByQuestion(data.getQuestionAnswerDetails(), "Mobile"));
        String email = findAnswerByQuestion(data.getQuestionAnswerDetails(), "Email");
        if (!TextUtils.isEmpty(email)) {
            userDetails.setEmail(email);
        }
        saveTspNeedRequest.setUserDetails(userDetails);

        List<QuestionAnswerDetail> questionDetails = data.getQuestionAnswerDetails();
        List<UserQuesAnsDetail> userQuesAnsDetails = new ArrayList<>();
        if (questionDetails != null) {
            // A question with options adds one entry per selected option. For example, options 3
            // and 7 selected on question 12 give two entries for question 12 with values "3" and
            // "7". A question without options adds an entry only when it is a text area with a
            // non-empty answer, and any other question adds nothing.
            for (QuestionAnswerDetail questionDetail : questionDetails) {
                if (questionDetail.getAnswerValuesList() != null && !questionDetail.getAnswerValuesList().isEmpty()) {
                    for(AnswerValuesList answerValuesList : questionDetail.getAnswerValuesList()) {
                        if (answerValuesList.isSelected()) {
                            UserQuesAnsDetail ansDetail = buildUserQuesAnsDetail(questionDetail.getQuesId(), answerValuesList, questionDetail.getControlType(), "");
                            userQuesAnsDetails.add(ansDetail);
                        }
                    }
                } else if (TspDetailsActivityContract.Presenter.ControlType.TEXT_AREA.controlTypeCode.equals(questionDetail.getControlType())) {
                    if (!TextUtils.isEmpty(questionDetail.getAnswer())) {
                        UserQuesAnsDetail ansDetail = buildUserQuesAnsDetail(questionDetail.getQuesId(), null, questionDetail.getControlType(), questionDetail.getAnswer());
                        userQuesAnsDetails.add(ansDetail);
                    }
                }
            }
        }
        // The answer list is never null here, though it is empty when the form has no questions or
        // nothing was chosen.
        saveTspNeedRequest.setUserQuesAnsDetails(userQuesAnsDetails);
        return saveTspNeedRequest;
    }


    /**
     * Questions are matched case-insensitively on their text and the first match wins. The result
     * is null for a null list, an empty name or no match, and it may also be null when the matched
     * question has no answer.
     */
    public static String findAnswerByQuestion(List<QuestionAnswerDetail> questionAnswerDetail, String questionName) {
        if (questionAnswerDetail == null || TextUtils.isEmpty(questionName)) return null;
        for (QuestionAnswerDetail questionDetails : questionAnswerDetail) {
            if (questionName.equalsIgnoreCase(questionDetails.getQuestion())) {
                return questionDetails.getAnswer();
            }
        }
        return null;
    }

    private static UserQuesAnsDetail buildUserQuesAnsDetail(long quesId, AnswerValuesList answerValuesList, String controlType, String enteredAns) {
        UserQuesAnsDetail ansDetail = new UserQuesAnsDetail();
        // Parent id is always 0 for entries built here.
        ansDetail.setParentId(0L);
        ansDetail.setQuesId(quesId);
        // A text area stores the typed text, and any other control stores the option's value id as
        // a string. For non-text-area types answerValuesList must therefore be non-null, while
        // text-area callers may pass null.
        if (TspDetailsActivityContract.Presenter.ControlType.TEXT_AREA.controlTypeCode.equals(controlType)) {
            ansDetail.setAnsValue(enteredAns);
        } else {
            ansDetail.setAnsValue(String.valueOf(answerValuesList.getValueId()));
        }
        ansDetail.setType(controlType);
        return ansDetail;
    }
}

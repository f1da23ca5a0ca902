/*
 * Describes one configurable question: its identifiers, text, how many answers may be chosen, an
 * optional free-text reply and its list of ConfigureQuestionAnswer choices. Selection state lives
 * mostly on the answers, and the helpers here collect the selected answers or their ids for
 * callers. setAnswerSelected cascades a reset into the answers. selectionType is kept as raw text
 * and turned into the ServicesHelper enum only when getSelection is called. Instances round-trip
 * through a Parcel together with their nested answers.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lannovel.android.selravo.ServicesHelper;

import java.util.ArrayList;

public class ConfigureQuestionModel implements Parcelable {

    private long questionId;
    private long questionParentCatId;
    private String idType;
    private String questionDescription;
    private String selectionType;
    private String freeText;
    private ArrayList<ConfigureQuestionAnswer> answers;
    private boolean isAnswerSelected;
    private boolean mandatory;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public long getQuestionParentCatId() {
        return questionParentCatId;
    }

    public void setQuestionParentCatId(long questionParentCatId) {
        this.questionParentCatId = questionParentCatId;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public String getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(String selectionType) {
        this.selectionType = selectionType;
    }

    public ArrayList<ConfigureQuestionAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<ConfigureQuestionAnswer> answers) {
        this.answers = answers;
    }

    public boolean isAnswerSelected() {
        return isAnswerSelected;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    /**
     * Only a false value cascades. Each answer is deselected, which in turn resets the questions
     * nested under that answer. Setting true touches nothing below.
     */
    public void setAnswerSelected(boolean answerSelected) {
        isAnswerSelected = answerSelected;
        if (!isAnswerSelected && answers != null && answers.size() > 0) {
            for (ConfigureQuestionAnswer model : answers) {
                model.setSelected(false);
            }
        }
    }

    public void setMandatory(boolean mandatory) {
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Returns null when there are no answers at all, but an empty list when answers exist and none
     * is selected, so callers must handle both results.
     */
    public ArrayList<ConfigureQuestionAnswer> getSelectedAnswer() {
        if (answers != null && answers.size() > 0) {
            ArrayList<ConfigureQuestionAnswer> selectedAnswerList = new ArrayList<>();
            for (ConfigureQuestionAnswer answer : answers) {
                if (answer.isSelected())
                    selectedAnswerList.add(answer);
            }

            return selectedAnswerList;
        }

        return null;
    }

    /**
     * Collects every answer id in list order, regardless of selection. For answers with ids 5, 7
     * and 9, the result is [5, 7, 9]. It returns null for a null or empty answer list.
     */
    public ArrayList<Long> getAnswerIds() {
        if (answers != null && answers.size() > 0) {
            ArrayList<Long> answerId = new ArrayList<>();
            for (ConfigureQuestionAnswer answer: answers) {
                answerId.add(answer.getAnswerId());
            }

            return answerId;
        }

        return null;
    }

    /**
     * Same walk as getAnswerIds, but it keeps only selected answers. With ids 5, 7 and 9 and only
     * 7 selected, the result is [7]. If answers exist but none is selected, the list is empty
     * rather than null.
     */
    public ArrayList<Long> getSelectedAnswerIds() {
        if (answers != null && answers.size() > 0) {
            ArrayList<Long> answerId = new ArrayList<>();
            for (ConfigureQuestionAnswer answer: answers) {
                if (answer.isSelected())
                    answerId.add(answer.getAnswerId());
            }

            return answerId;
        }

        return null;
    }

    /**
     * Compares the stored label with each enum constant's selectionLabel using TextUtils.equals,
     * which is case-sensitive and accepts null, and returns the first match. Any text that matches
     * no label falls back to SINGLE.
     */
    public ServicesHelper.ConfigureQuestionSelectionType getSelection() {
        for (ServicesHelper.ConfigureQuestionSelectionType selection: ServicesHelper.ConfigureQuestionSelectionType.values()) {
            if (TextUtils.equals(this.selectionType, selection.selectionLabel))
                return selection;
        }

        return ServicesHelper.ConfigureQuestionSelectionType.SINGLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor. Both booleans are stored as single
        // bytes, with 1 for true. The answers go last as a typed list, read back through
        // ConfigureQuestionAnswer.CREATOR.
        dest.writeLong(this.questionId);
        dest.writeLong(this.questionParentCatId);
        dest.writeString(this.idType);
        dest.writeString(this.questionDescription);
        dest.writeString(this.selectionType);
        dest.writeString(this.freeText);
        dest.writeByte(this.isAnswerSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.answers);
    }

    public ConfigureQuestionModel(Parcel in) {
        this.questionId = in.readLong();
        this.questionParentCatId = in.readLong();
        this.idType = in.readString();
        this.questionDescription = in.readString();
        this.selectionType = in.readString();
        this.freeText = in.readString();
        this.isAnswerSelected = in.readByte() != 0;
        this.mandatory = in.readByte() != 0;
        this.answers = in.createTypedArrayList(ConfigureQuestionAnswer.CREATOR);
    }

    public static final Parcelable.Creator<ConfigureQuestionModel> CREATOR = new Parcelable.Creator<ConfigureQuestionModel>() {
        @Override
        public ConfigureQuestionModel createFromParcel(Parcel source) {
            return new ConfigureQuestionModel(source);
        }

        @Override
        public ConfigureQuestionModel[] newArray(int size) {
            return new ConfigureQuestionModel[size];
        }
    };
}

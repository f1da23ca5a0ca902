/*
 * Holds one answer choice of a configurable question, with its selected flag and any follow-up
 * questions it opens. It forms a tree with ConfigureQuestionModel: a question owns answers, and an
 * answer owns nested questions. Selection changes cascade down through both types. The whole tree
 * travels through a Parcel, and each level writes its children as a typed list.
 */
package com.lannovel.android.selravo.booknow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ConfigureQuestionAnswer implements Parcelable {
    private long answerId;
    private String answer;
    private boolean isSelected;

    /**
     * Follow-up questions tied to this answer. This may be null: setSelected skips it, and a null
     * typed list is read back as null.
     */
    private ArrayList<ConfigureQuestionModel> details;

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public ArrayList<ConfigureQuestionModel> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<ConfigureQuestionModel> details) {
        this.details = details;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Every call, whether selecting or deselecting, clears the answer flag of each nested question
     * that has one set. Each of those questions then deselects its own answers, so a change here
     * resets the whole subtree below this answer.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (details != null && details.size() > 0) {
            for (ConfigureQuestionModel model: details) {
                if (model.isAnswerSelected())
                    model.setAnswerSelected(false);
            }
        }
    }

    @Override
    public String toString() {
        return answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. A Parcel carries no
        // field names, so reordering one side shifts every later read.
        dest.writeLong(this.answerId);
        dest.writeString(this.answer);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.details);
    }

    protected ConfigureQuestionAnswer(Parcel in) {
        this.answerId = in.readLong();
        this.answer = in.readString();
        this.isSelected = in.readByte() != 0;
        this.details = in.createTypedArrayList(ConfigureQuestionModel.CREATOR);
    }

    public static final Parcelable.Creator<ConfigureQuestionAnswer> CREATOR = new Parcelable.Creator<ConfigureQuestionAnswer>() {
        @Override
        public ConfigureQuestionAnswer createFromParcel(Parcel source) {
            return new ConfigureQuestionAnswer(source);
        }

        @Override
        public ConfigureQuestionAnswer[] newArray(int size) {
            return new ConfigureQuestionAnswer[size];
        }
    };
}

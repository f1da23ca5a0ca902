/*
 * Built through setters only; no getter in this class reads the fields back.
 */
package com.lannovel.android.selravo.booknow.model;

import java.util.ArrayList;

/**
 * One answered configuration question in the booking request: a free-text answer, or a chosen
 * answer id with the answers to its follow-up questions in details.
 */
public class ConfigQuestionDetails {

	private long questionId;
	private long answerId;
	private String answer;
	/**
	 * Holds the same type, so follow-up answers nest to any depth; it stays null when setDetails
	 * is never called.
	 */
	private ArrayList<ConfigQuestionDetails> details;

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public void setAnswerId(long answerId) {
		this.answerId = answerId;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setDetails(ArrayList<ConfigQuestionDetails> details) {
		this.details = details;
	}
}

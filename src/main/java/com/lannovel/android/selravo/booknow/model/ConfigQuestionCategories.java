/*
 * Groups a list of question details under one id; it is the element type of
 * ConfigQuestionRequest's three lists.
 */
package com.lannovel.android.selravo.booknow.model;

import java.util.ArrayList;

public class ConfigQuestionCategories {

	private long id;
	private ArrayList<ConfigQuestionDetails> questions;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ArrayList<ConfigQuestionDetails> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<ConfigQuestionDetails> questions) {
		this.questions = questions;
	}
}

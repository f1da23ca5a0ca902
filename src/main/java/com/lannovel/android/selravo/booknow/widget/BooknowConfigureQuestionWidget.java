/*
 * Adds one ConfigureQuestionViewGroup for each question model to a vertical layout. Each is given
 * a view id not already used in this widget, fills the full width and shares one question
 * controller. The controller must be set before setQuestions, because it is handed to each view as
 * that view is created.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.IBooknowQuestionController;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionModel;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

public class BooknowConfigureQuestionWidget extends LinearLayout {

    public static final String TAG = LogUtils.makeTag(BooknowConfigureQuestionWidget.class.getSimpleName());

    /**
     * Refers to this widget itself, so each question view becomes a direct child.
     */
    public LinearLayout container;

    private ArrayList<ConfigureQuestionModel> questions;

    private IBooknowQuestionController questionController;

    /**
     * Only views added after this call get the new controller; views already added keep the one
     * they were given.
     */
    public void setQuestionController(IBooknowQuestionController questionController) {
        this.questionController = questionController;
    }

    public BooknowConfigureQuestionWidget(Context context) {
        super(context);
        initViews();
    }

    public BooknowConfigureQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BooknowConfigureQuestionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        LogUtils.logDebug(TAG);
        container = this;
        setOrientation(VERTICAL);
    }

    /**
     * Question views are appended without removing earlier ones, so a second call adds a second
     * set below the first.
     */
    public final void setQuestions(ArrayList<ConfigureQuestionModel> questions) {
        LogUtils.logDebug(TAG);
        this.questions = questions;
        addQuestionViews();
    }

    private void addQuestionViews() {
        LogUtils.logDebug(TAG);
        if (questions != null && questions.size() > 0) {
            for (int index = 0; index < questions.size(); index++) {
                ConfigureQuestionViewGroup questionViewGroup = new ConfigureQuestionViewGroup(getContext());
                int id;
                // Generates ids until one matches no view in this widget's tree, so later lookups
                // by id find the right question view.
                do {
                    id = Utils.generateUniqueViewId();
                } while (findViewById(id) != null);
                LogUtils.logDebug(TAG);
                questionViewGroup.setId(id);
                questionViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                // The controller is set before bindModel, so it is already in place while the
                // model is bound.
                questionViewGroup.setQuestionController(questionController);
                questionViewGroup.bindModel(questions.get(index));
                container.addView(questionViewGroup);
            }
        }
    }
}

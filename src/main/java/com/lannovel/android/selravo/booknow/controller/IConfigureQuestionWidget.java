/*
 * Contract for a widget that takes one question model and reports whether it is valid.
 */
package com.lannovel.android.selravo.booknow.controller;

import com.lannovel.android.selravo.booknow.model.ConfigureQuestionModel;

public interface IConfigureQuestionWidget
{
    void bindQuestion(ConfigureQuestionModel configureQuestionDetails);

    boolean isValid();
}

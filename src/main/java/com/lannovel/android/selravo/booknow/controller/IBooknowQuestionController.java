/*
 * Single-method contract for handing one configure-question model to whatever shows it.
 */
package com.lannovel.android.selravo.booknow.controller;

import com.lannovel.android.selravo.booknow.model.ConfigureQuestionModel;

public interface IBooknowQuestionController
{
    void showQuestion(ConfigureQuestionModel configureQuestionModel);
}

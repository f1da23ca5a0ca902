/*
 * Shows the answer options for one question of the session's TSP form and hands that question's
 * position back when done. The "questionIndex" argument selects the QuestionAnswerDetail in
 * FilterSession.tspFormData on attach. The same value is returned unchanged in the result bundle,
 * so the opening screen knows which question was answered. Option clicks are only logged here.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.models.remote.tspform.AnswerValuesList;
import com.lannovel.android.selravo.ul.models.remote.tspform.QuestionAnswerDetail;
import com.lannovel.android.selravo.ul.mvpcontract.TspAttributeSelectionActivityContract;
import com.lannovel.android.selravo.ul.mvpcontract.TspDetailsActivityContract;
import com.lannovel.android.selravo.ul.session.FilterSession;

import java.util.List;

public class TspAttributeSelectionActivityPresenter extends BasePresenter<TspAttributeSelectionActivityContract.View> implements TspAttributeSelectionActivityContract.Presenter{

    private static final String TAG = LogUtils.makeTag(TspAttributeSelectionActivityPresenter.class.getSimpleName());
    private final Bundle arguments;

    public TspAttributeSelectionActivityPresenter(@NonNull Context context, @NonNull Bundle arguments){
        super(context);
        this.arguments = arguments;
    }

    @Override
    public void attachView(@NonNull TspAttributeSelectionActivityContract.View view){
        super.attachView((TspAttributeSelectionActivityContract.View)view);
        LogUtils.logDebug(TAG);
        QuestionAnswerDetail questionAnswerDetail = FilterSession.getInstance().tspFormData.getQuestionAnswerDetails().get(
                arguments.getInt("questionIndex"));
        // A null entry leaves the screen with no title and no options.
        if (questionAnswerDetail != null){
            ((TspAttributeSelectionActivityContract.View)getView()).setToolBarTitle(questionAnswerDetail.getQuestion());
            final List<AnswerValuesList> answerValuesList = questionAnswerDetail.getAnswerValuesList();
            // equals is called on the constant, so a null control type counts as single choice,
            // and multiple selection is allowed only on an exact code match.
            boolean isMultipleControl = TspDetailsActivityContract.Presenter.ControlType.MULTIPLE.controlTypeCode.equals(
                    questionAnswerDetail.getControlType());
            ((TspAttributeSelectionActivityContract.View)getView()).showAttributeOptions(answerValuesList, isMultipleControl);
        }
    }

    @Override
    public void detachView(){
            LogUtils.logDebug(TAG);
            super.detachView();
    }

    @Override
    public void onOptionClicked(){
        LogUtils.logDebug(TAG);
    }

    @Override
    public void onDoneClicked(){
        LogUtils.logDebug(TAG);
        if (isViewAttached()){
            Bundle bundle = new Bundle();
            // The index that picked the question is sent back so the caller can update the
            // matching entry.
            bundle.putInt("questionIndex", arguments.getInt("questionIndex"));
            ((TspAttributeSelectionActivityContract.View)getView()).finishWithResult(bundle);
        }
    }
}

package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.models.remote.tspform.QuestionAnswerDetail;

@SuppressWarnings("WeakerAccess")
public interface TspDetailsActivityContract {
    interface Presenter extends MVPPresenter<View> {
        /**
         * Each constant carries a code string spelled the same as the constant name.
         */
        enum ControlType {
            FREE_TEXT("FREE_TEXT"),
            TEXT_AREA("TEXT_AREA"),
            SINGLE("SINGLE"),
            MULTIPLE("MULTIPLE");

            public String controlTypeCode;

            ControlType(String controlTypeCode) {
                this.controlTypeCode = controlTypeCode;
            }
        }

        /**
         * Each formTypeCode string equals its constant name, as with ControlType.
         */
        enum FormType {
            OPEN_FORM("OPEN_FORM"),
            REDIRECT_TO_URL("REDIRECT_TO_URL");

            public String formTypeCode;

            FormType(String formTypeCode) {
                this.formTypeCode = formTypeCode;
            }
        }

        void onQuestionAnswered(QuestionAnswerDetail questionAnswerDetail);

        void onFormSubmitted();
    }

    interface View extends MvpView {
        enum FieldInputType {
            /**
             * These type names do not all match the constant names: TEXT maps to "FREE_TEXT" and
             * DROP_DOWN to "DEFAULT". Compare against typeName, not name().
             */
            TEXT("FREE_TEXT"), DROP_DOWN("DEFAULT"), MOBILE("MOBILE"), EMAIL("EMAIL");

            public String typeName;

            FieldInputType(String fieldName) {
                this.typeName = fieldName;
            }
        }

        /**
         * The int comes first and the index is a String, which is the reverse order of
         * GetQuotesFlowActivityContract.updateFragmentView.
         */
        void showFieldError(int msgType, String questionAnswerIndex);

        void onLoginResult(AuthenticationContext authenticationContext, boolean success, String response);

        void showQuestion(QuestionAnswerDetail questionAnswerDetail);

        /**
         * moreQuestionsToAnswer tells the view whether another question follows this answer.
         */
        void showAnswer(QuestionAnswerDetail questionAnswerDetail, boolean moreQuestionsToAnswer);


        void showFormTitle(String formTitle);

        void showSubmitting();

        void hideSubmitting();

        void showSuccess();

        void showFormError();
    }
}

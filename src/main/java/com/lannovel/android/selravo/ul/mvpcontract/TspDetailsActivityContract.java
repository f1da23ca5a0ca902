/*
 * Describes a form screen built from questions. The view adds a text, text area or drop-down field
 * for each QuestionAnswerDetail, shows the title and form, fills in picked answers, prefills
 * stored details and reports login results. The presenter handles drop-down clicks and form
 * submission. The nested enums pair each control type, form type and field input type with the
 * string code it carries.
 */
package com.lannovel.android.selravo.ul.mvpcontract;

import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.models.remote.tspform.QuestionAnswerDetail;

@SuppressWarnings("WeakerAccess")
public interface TspDetailsActivityContract {
    interface Presenter extends MVPPresenter<View> {
        /**
         * Each constant's controlTypeCode is the same text as its name, so the code and name()
         * agree.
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
         * As with ControlType, each formTypeCode equals the constant's name.
         */
        enum FormType {
            OPEN_FORM("OPEN_FORM"),
            REDIRECT_TO_URL("REDIRECT_TO_URL");

            public String formTypeCode;

            FormType(String formTypeCode) {
                this.formTypeCode = formTypeCode;
            }
        }

        void onDropDownAttributeSelectionClick(QuestionAnswerDetail questionAnswerDetail);

        void onFormSubmitted();
    }

    interface View extends MvpView {
        enum FieldInputType {
            /**
             * Here the codes do not all match the names. DROP_DOWN carries "DEFAULT", and TEXT
             * carries "FREE_TEXT", the same code as ControlType.FREE_TEXT.
             */
            TEXT("FREE_TEXT"), DROP_DOWN("DEFAULT"), MOBILE("MOBILE"), EMAIL("EMAIL");

            public String typeName;

            FieldInputType(String fieldName) {
                this.typeName = fieldName;
            }
        }

        /**
         * Fills the field at questionIndex with the picked answer and clears its error.
         */
        void showAnswer(int questionIndex, String answerText);

        void onLoginResult(AuthenticationContext authenticationContext, boolean addToExistingUser, String mobileNumber);

        void addDropDownField(QuestionAnswerDetail questionAnswerDetail);

        /**
         * isTextArea caps the answer at 500 characters.
         */
        void addTextField(QuestionAnswerDetail questionAnswerDetail, boolean isTextArea);


        void showFormTitle(String formTitle);

        void showForm();

        void showSuccessDialog();

        void dismissSuccessDialog();

        void prefillFromStoredDetails();
    }
}

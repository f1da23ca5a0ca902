/*
 * Renders one configurable booking question and, recursively, the follow-up questions tied to its
 * selected answers. A free-text question is edited in place and writes its text into the model.
 * Any other selection type shows a dropdown arrow and hands the question to the
 * IBooknowQuestionController when tapped. Child questions live in childLayout as nested instances
 * whose ids are built from this view's id, the answer id and the question id, so re-rendering
 * finds and refreshes them instead of adding duplicates. bindQuestion pushes an answered question
 * down the tree until its owning node accepts it, and isValid checks the whole tree.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.IBooknowQuestionController;
import com.lannovel.android.selravo.booknow.controller.IConfigureQuestionWidget;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionAnswer;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionModel;

import java.util.ArrayList;

public class ConfigureQuestionViewGroup extends LinearLayout implements View.OnClickListener, IConfigureQuestionWidget {

    public static final String TAG = LogUtils.makeTag(ConfigureQuestionViewGroup.class.getSimpleName());

    private LayoutInflater inflater;

    private ConfigureQuestionModel questionModel;

    private ServicesInputLayout inputLayout;

    private LinearLayout childLayout;

    private IBooknowQuestionController questionController;

    /**
     * Inflates the layout into this group and looks up the input and the child container before
     * any model is bound.
     */
    public ConfigureQuestionViewGroup(Context context) {
        super(context);
        LogUtils.logDebug(TAG);
        this.inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.services_configure_question_layout, this);
        inputLayout = findViewById(R.id.root_question);
        childLayout = findViewById(R.id.child_question_layout);
    }

    public void setQuestionController(IBooknowQuestionController questionController) {
        LogUtils.logDebug(TAG);
        this.questionController = questionController;
    }

    /**
     * A null model is stored but nothing is drawn, so the previous contents stay on screen.
     */
    public final void bindModel(ConfigureQuestionModel model) {
        LogUtils.logDebug(TAG);
        this.questionModel = model;
        if (questionModel != null) {
            renderQuestion(questionModel);
        }
    }

    private void renderQuestion(ConfigureQuestionModel questionModel) {
        LogUtils.logDebug(TAG);
        if (questionModel != null) {
            inputLayout.setHint(questionModel.getQuestionDescription());
            // The model is also stored as the input's tag, and onClick reads it back from there.
            inputLayout.setTag(questionModel);
            // Free text gets an editable field with FreeTextWatcher and no arrow. Every other
            // selection type becomes a read-only field with a dropdown arrow whose clicks go to
            // onClick.
            if (questionModel.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.FREE_TEXT) {
                inputLayout.setEditable(true);
                inputLayout.setTextWatcher(new FreeTextWatcher());
                inputLayout.setHintHighlightColor(getResources().getColor(R.color.theme_primary));
                inputLayout.setDrawableRight(null);
            } else {
                inputLayout.setDrawableRight(getResources().getDrawable(R.drawable.dropdown_arrow));
                inputLayout.setEditable(false);
                inputLayout.setOnClickListener(this);
            }
            updateAnswerText();

            // Every answer is visited, not only the selected ones. Selected answers add or refresh
            // their follow-up questions, and unselected answers remove them.
            if (questionModel.getAnswers() != null) {

                for (int i = 0; i < questionModel.getAnswers().size(); i++) {
                    ConfigureQuestionAnswer answer = questionModel.getAnswers().get(i);
                    updateSiblings(answer);
                }
            }
        }
    }

    private void updateAnswerText() {
        LogUtils.logDebug(TAG);
        // Selected answers are joined with ", ", so answers Red and Blue give "Red, Blue". Without
        // a selection the text is cleared.
        if (questionModel != null && questionModel.isAnswerSelected()) {
            ArrayList<ConfigureQuestionAnswer> selectedAnswer = questionModel.getSelectedAnswer();
            StringBuilder builder = new StringBuilder();
            for (ConfigureQuestionAnswer answer : selectedAnswer) {
                if (!TextUtils.isEmpty(builder)) {
                    builder.append(", ");
                }
                builder.append(answer.getAnswer());
            }

            inputLayout.setText(builder.toString());
        } else {
            inputLayout.setText("");
        }
        // forcefully set error to false
        setErrorEnabled(false);
    }

    private void updateSiblings(ConfigureQuestionAnswer answer) {
        LogUtils.logDebug(TAG);
        if (answer != null) {
            if (answer.getDetails() != null && answer.getDetails().size() > 0) {
                if (answer.isSelected()) {
                    for (ConfigureQuestionModel questionSibling : answer.getDetails()) {
                        createSiblings(questionSibling, answer.getAnswerId());
                    }
                } else {
                    for (ConfigureQuestionModel questionSibling : answer.getDetails()) {
                        removeUnselectedSiblings(questionSibling, answer.getAnswerId());
                    }
                }
            }
        }

    }

    private void createSiblings(ConfigureQuestionModel question, long answerId) {

        LogUtils.logDebug(TAG);

        if (question == null) {
            return;
        }
        // Looks up an existing child by the derived id. A match is rebound in place; otherwise a
        // new group is created with that id and this group's controller, and then appended.
        long childQuestionId = generateSiblingId(question.getQuestionId(), answerId);
        View viewGroup = childLayout.findViewById((int) childQuestionId);
        if (viewGroup != null) {
            // existing view just refresh it.
            ConfigureQuestionViewGroup existingChild = (ConfigureQuestionViewGroup) viewGroup;
            existingChild.bindModel(question);
        } else {
            ConfigureQuestionViewGroup questionViewGroup = new ConfigureQuestionViewGroup(getContext());
            questionViewGroup.setId((int) childQuestionId);
            questionViewGroup.setQuestionController(questionController);
            questionViewGroup.bindModel(question);
            questionViewGroup.setTag(question);
            childLayout.addView(questionViewGroup);
        }

    }

    private long generateSiblingId(long questionId, long answerId) {
        // Concatenates the decimal digits of this view's id, the answer id and the question id.
        // For example, id 7, answer 12 and question 3 give 7123, and callers then cast the result
        // to int for findViewById and setId.
        long id = Long.parseLong(this.getId() + "" + answerId + questionId);
        LogUtils.logDebug(TAG);
        return id;
    }

    private void removeUnselectedSiblings(ConfigureQuestionModel question, long answerId) {
        LogUtils.logDebug(TAG);
        if (question == null) {
            return;
        }
        long childQuestionId = generateSiblingId(question.getQuestionId(), answerId);
        // Removes the child created for this answer and question; if there is none, nothing
        // happens.
        View viewGroup = childLayout.findViewById((int) childQuestionId);
        if (viewGroup != null) {
            childLayout.removeView(viewGroup);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in renderQuestion identifies which question the tap belongs to.
        Object object = v.getTag();
        if (object != null && object instanceof ConfigureQuestionModel) {
            ConfigureQuestionModel question = (ConfigureQuestionModel) object;
            if (questionController != null) {
                questionController.showQuestion(question);
            } else {
                LogUtils.logDebug(TAG);
                // no question controller found
            }
        }

    }

    @Override
    public final void bindQuestion(ConfigureQuestionModel question) {
        LogUtils.logDebug(TAG);

        // Refresh the parent question and find out its answer
        boolean questionUpdated = false;
        // Only questions carrying at least one selected answer are handled. If one of those answer
        // ids belongs to this node's question, its answers are copied in, it is marked answered
        // and re-rendered, which also adds or removes its children. Otherwise the question is
        // offered to every child group in turn.
        if (question != null && question.getSelectedAnswer() != null && question.getSelectedAnswer().size() > 0) {
            // Refresh Parent Question
            for (ConfigureQuestionAnswer answer : question.getSelectedAnswer()) {
                if (questionModel.getAnswerIds() != null && questionModel.getAnswerIds().contains(answer.getAnswerId())) {
                    questionUpdated = true;
                    questionModel.setAnswers(question.getAnswers());
                    questionModel.setAnswerSelected(true);
                    renderQuestion(questionModel);
                    break;
                }
            }

            // Refresh Child Questions Now
            if (!questionUpdated) {
                LogUtils.logDebug(TAG);
                if (question != null && childLayout != null && childLayout.getChildCount() > 0) {
                    for (int i = 0; i < childLayout.getChildCount(); i++) {
                        View view = childLayout.getChildAt(i);
                        if (view instanceof IConfigureQuestionWidget) {
                            ((IConfigureQuestionWidget) view).bindQuestion(question);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only mandatory questions show an error. An answered question, or a free-text one with
     * non-empty text, always clears the error whatever enabled is; otherwise the flag is passed
     * through.
     */
    public void setErrorEnabled(boolean enabled) {
        LogUtils.logDebug(TAG);
        if (questionModel != null && questionModel.isMandatory()) {
            if (questionModel.isAnswerSelected() || (questionModel.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.FREE_TEXT && !TextUtils.isEmpty(questionModel.getFreeText()))) {
                inputLayout.setErrorEnabled(false);
            } else {
                inputLayout.setErrorEnabled(enabled);
            }
        }
    }

    @Override
    public final boolean isValid() {
        // Check root question is answered
        LogUtils.logDebug(TAG);
        boolean isValid = true;
        // A mandatory question fails when no answer is selected and it is not a free-text question
        // with non-empty text.
        if (questionModel != null && questionModel.isMandatory() && !questionModel.isAnswerSelected() &&
                (questionModel.getSelection() != ServicesHelper.ConfigureQuestionSelectionType.FREE_TEXT || TextUtils.isEmpty(questionModel.getFreeText()))) {
            // prompt error
            setErrorEnabled(true);
            isValid = false;
        }

        // Check Children Validation
        LogUtils.logDebug(TAG);
        boolean isChildValid = true;
        if (childLayout != null && childLayout.getChildCount() > 0) {
            for (int i = 0; i < childLayout.getChildCount(); i++) {
                View view = childLayout.getChildAt(i);
                if (view instanceof IConfigureQuestionWidget) {
                    // The non-short-circuit &= here and the & below make every child validate, and
                    // show its own error, even after an earlier failure.
                    isChildValid &= ((IConfigureQuestionWidget) view).isValid();
                }
            }
        }

        LogUtils.logDebug(TAG);
        return isValid & isChildValid;
    }

    /**
     * Keeps the model's free text in step with the field. An empty field stores null, so isValid
     * and setErrorEnabled treat the question as unanswered.
     */
    final class FreeTextWatcher implements ServicesInputLayout.InputLayoutTextWatcher {
        @Override
        public void onEditableChanged(int icon, Editable editable) {
            if (questionModel != null && questionModel.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.FREE_TEXT) {
                LogUtils.logDebug(TAG);
                if (editable != null && editable.length() > 0) {
                    questionModel.setFreeText(editable.toString());
                } else {
                    questionModel.setFreeText(null);
                }
            }
        }
    }

}

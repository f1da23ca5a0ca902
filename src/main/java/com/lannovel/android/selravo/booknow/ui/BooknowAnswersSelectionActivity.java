/*
 * Lets the user pick answers to one configure question, which arrives as the parcelable extra
 * "extra_model", and returns the updated model as the activity result. For single selection, a tap
 * marks that answer and returns at once. For multiple selection, taps toggle answers and the Done
 * button returns the result once at least one answer is selected. The activity finishes right away
 * if no model was passed.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.adapter.BooknowAnswerAdapter;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionAnswer;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionModel;

public class BooknowAnswersSelectionActivity extends BaseJsonActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static final String logTag = LogUtils.makeTag(BooknowAnswersSelectionActivity.class);
    private ConfigureQuestionModel model;
    private Button doneButton;
    private BooknowAnswerAdapter adapter;
    private ListView answersList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_booknow_answers_activity);
        LogUtils.logDebug(logTag);

        // Without this extra, model stays null and onCreate falls through to finish().
        if (getIntent() != null && getIntent().hasExtra("extra_model")) {
            model = getIntent().getParcelableExtra("extra_model");
        }

        if (model != null) {
            String title = model.getQuestionDescription();
            //set toolbar title
            LogUtils.logDebug(logTag);
            Toolbar toolBarActionBar = findViewById(R.id.appToolbar);
            toolBarActionBar.setNavigationIcon(R.drawable.ic_close_white);
            ((TextView) toolBarActionBar.findViewById(R.id.tvToolbarTitle)).setText(title);
            setSupportActionBar(toolBarActionBar);
            getSupportActionBar().setTitle("");
            toolBarActionBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logDebug(logTag);
                    onBackPressed();
                }
            });

            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
            }

            LogUtils.logDebug(logTag);

            doneButton = findViewById(R.id.done);
            answersList = findViewById(R.id.answers_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mLayoutManager.scrollToPosition(0);
            answersList.setOnItemClickListener(this);
            doneButton.setOnClickListener(this);

            LogUtils.logDebug(logTag);

            if (model != null) {
                // The selection type sets the adapter's third argument and whether Done is
                // visible. Done appears only for MULTIPLE, because single selection returns on the
                // first tap.
                if (model.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.MULTIPLE) {
                    adapter = new BooknowAnswerAdapter(this, model.getAnswers(), true);
                    doneButton.setVisibility(View.VISIBLE);
                } else if (model.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.SINGLE) {
                    adapter = new BooknowAnswerAdapter(this, model.getAnswers(), false);
                    doneButton.setVisibility(View.GONE);
                }
                answersList.setAdapter(adapter);
            }
        } else {
            finish();
        }
    }

    private void returnSelection() {
        LogUtils.logDebug(logTag);
        if (model != null) {
            // The model is written back into this activity's own launch intent, and that intent is
            // returned as the result data. The caller therefore reads the updated model under the
            // same "extra_model" key.
            getIntent().putExtra("extra_model", model);
            // RESULT_OK is set only here. Leaving through back or the close icon gives the default
            // canceled result.
            this.setResult(Activity.RESULT_OK, getIntent());
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done) {
            LogUtils.logDebug(logTag);
            boolean isSelected = false;
            if (model != null) {
                // The scan stops at the first selected answer. For example, with flags [false,
                // true, false] it stops at index 1.
                for (ConfigureQuestionAnswer answer : model.getAnswers()) {
                    if (answer.isSelected()) {
                        isSelected = true;
                        break;
                    }
                }
            }

            if (isSelected) {
                // The question is marked answered only after at least one of its answers is found
                // selected.
                model.setAnswerSelected(true);
                returnSelection();
            } else {
                // If no answer is toggled on, the activity stays open and shows a short toast.
                Toast.makeText(this, getString(R.string.select_values), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.logDebug(logTag);
        if (model != null) {
            if (model.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.SINGLE) {
                if (model.isAnswerSelected()) {
                    model.setAnswerSelected(false);
                }

                model.setAnswerSelected(true);
                // position indexes getAnswers() directly, which relies on the adapter listing
                // the answers in the same order. Only the tapped answer is changed before
                // returning.
                model.getAnswers().get(position).setSelected(true);
                returnSelection();

            } else if (model.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.MULTIPLE) {
                // Each tap flips the selected flag of the answer at the tapped position. The
                // activity stays open until Done is pressed.
                if (model.getAnswers().get(position).isSelected()) {
                    model.getAnswers().get(position).setSelected(false);
                } else {
                    model.getAnswers().get(position).setSelected(true);
                }

                // Notifying the adapter makes the list redraw with the changed flag.
                adapter.notifyDataSetChanged();

            }
        }
    }
}

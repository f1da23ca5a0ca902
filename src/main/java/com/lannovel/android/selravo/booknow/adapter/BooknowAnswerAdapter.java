/*
 * Shows answer choices as rows of one inflated layout, with check marks only when multiple
 * selection is on. In multi-select mode each bind copies the answer's selected state onto the row;
 * otherwise the check mark drawable is removed at inflation and only the text is set.
 */
package com.lannovel.android.selravo.booknow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionAnswer;

import java.util.ArrayList;

public class BooknowAnswerAdapter extends BaseAdapter {

    public static final String logTag = LogUtils.makeTag(BooknowAnswerAdapter.class.getSimpleName());
    private LayoutInflater inflater;
    private ArrayList<ConfigureQuestionAnswer> answers;
    boolean multiSelect;

    public BooknowAnswerAdapter(Context context, ArrayList<ConfigureQuestionAnswer> answers, boolean multiSelect) {
        LogUtils.logDebug(logTag);
        this.inflater = LayoutInflater.from(context);
        this.answers = answers;
        this.multiSelect = multiSelect;
    }

    @Override
    public int getCount() {
        // A null answer list gives no rows instead of failing.
        if (answers == null)
            return 0;
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final AnswerViewHolder holder;
        if (convertView == null) {
            holder = new AnswerViewHolder();
            view = inflater.inflate(R.layout.services_answer_item_view, parent, false);
            // The cast needs the layout's root to be a CheckedTextView; the drawable is cleared
            // once at inflation, since one adapter never changes mode.
            if (!multiSelect)
                ((CheckedTextView) view).setCheckMarkDrawable(null);
            holder.answerView = view.findViewById(android.R.id.text1);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AnswerViewHolder) view.getTag();
        }

        // The checked state is re-applied on every bind because a recycled row keeps the check of
        // the answer it showed before.
        if (multiSelect) {
            ((CheckedTextView) holder.answerView).setChecked(answers.get(position).isSelected());
            ((CheckedTextView) holder.answerView).setText(answers.get(position).getAnswer());
        } else {
            ((TextView) holder.answerView).setText(answers.get(position).getAnswer());

        }

        return view;
    }

    final class AnswerViewHolder {
        View answerView;
    }
}

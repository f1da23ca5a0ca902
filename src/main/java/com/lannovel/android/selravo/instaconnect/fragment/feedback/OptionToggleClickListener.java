/*
 * Item listener for the feedback options list. It holds the fragment so it can flip the tapped
 * option's flag in the fragment's options and restyle the tapped row in place.
 */
package com.lannovel.android.selravo.instaconnect.fragment.feedback;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;

final class OptionToggleClickListener
        implements AdapterView.OnItemClickListener {
    final FeedbackSubmitFragment fragment;

    OptionToggleClickListener(FeedbackSubmitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles isSeleted for the tapped option and restyles the row to match. Selected rows get
        // black text and a white tick on green; unselected rows get grey text and the plain
        // background.
        ImageView checkIcon = view.findViewById(R.id.option_chk_box1);
        // The flag in options is what getSelection reads; the styling below only shows it.
        TextView optionText = view.findViewById(android.R.id.text1);
        // The row position is used directly as an index into options, so the list and the adapter
        // must stay in the same order.
        if (this.fragment.options.get(position).isSeleted) {
            this.fragment.options.get(position).isSeleted = false;
            optionText.setTextColor(this.fragment.getResources().getColor(R.color.light_grey));
            checkIcon.setBackgroundResource(R.drawable.feedback_opt_bg);
            // Resource id 0 clears the image, which removes the tick.
            checkIcon.setImageResource(0);
        } else {
            this.fragment.options.get(position).isSeleted = true;
            optionText.setTextColor(this.fragment.getResources().getColor(R.color.black));
            // Selected rows get a solid colour background in place of the feedback_opt_bg
            // drawable, which the other branch puts back.
            checkIcon.setBackgroundColor(this.fragment.getResources().getColor(R.color.green_1));
            checkIcon.setImageResource(R.drawable.tick_white);
        }
    }
}

/*
 * Fills a date strip. Each item shows the day of the month and a weekday label, and is highlighted
 * when its DateModel is selected. A tap first reports an item click through the parent
 * AutoScrollListView, then marks only the tapped date as selected and redraws. Selection state
 * lives on the DateModel objects in the shared list.
 */
package com.lannovel.android.selravo.booknow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.model.DateModel;
import com.lannovel.android.selravo.ui.widgets.AutoScrollListView;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

public class BookNowDateAdapter extends ArrayAdapter {
    private ArrayList<DateModel> dates;
    private Context context;

    /**
     * Returns a DateModel through getDateModel, so callers of getItem get the model type.
     */
    @Override
    public Object getItem(int position) {
        return getDateModel(position);
    }

    public BookNowDateAdapter(Context context, ArrayList<DateModel> dates) {
        // Passes 0 as the resource id because getView inflates its own layout and never uses the
        // superclass layout.
        super(context, 0, dates);
        this.dates = dates;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Get the data item for this position
        final DateModel date = getDateModel(position);
        // Check if an existing view is being reused, otherwise inflate the view
        DateViewHolder dateViewHolder = null;
        if (convertView == null) {
            dateViewHolder = new DateViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.services_book_now_date_item, parent, false);
            dateViewHolder.dateText = convertView.findViewById(R.id.date);
            dateViewHolder.weekDayText = convertView.findViewById(R.id.week_day);
            dateViewHolder.itemContainer = convertView.findViewById(R.id.item_container);
            convertView.setTag(dateViewHolder);
        } else {
            dateViewHolder = (DateViewHolder) convertView.getTag();
        }
        if (dateViewHolder != null) {
            dateViewHolder.dateText.setText(Utils.formatDayOfMonth(date.getDate()));
            // Positions 0 and 1 use the model's own text: all of it for the first, and the first
            // three characters for the second, which therefore needs at least three characters.
            // Later positions format the weekday from the date.
            if (position < 2) {
                if (position == 0)
                    dateViewHolder.weekDayText.setText(date.getText().substring(0));
                else dateViewHolder.weekDayText.setText(date.getText().substring(0, 3));
            } else
                dateViewHolder.weekDayText.setText(Utils.formatDayOfWeek(date.getDate()));
            // The selected flag is set on all three views so that their state-based drawables show
            // the highlight.
            dateViewHolder.dateText.setSelected(date.isSelected());
            dateViewHolder.weekDayText.setSelected(date.isSelected());
            dateViewHolder.itemContainer.setSelected(date.isSelected());

            // The cast requires the parent to be an AutoScrollListView. performItemClick runs any
            // item-click listener before the loop below, so that listener still sees the old
            // selection.
            dateViewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AutoScrollListView) parent).performItemClick(v, position, 0);

                    // Selects only the tapped position; for example, tapping position 2 clears
                    // positions 0, 1 and 3 onward.
                    for (int i = 0; i < dates.size(); i++) {
                        if (position == i) {
                            DateModel dateModel = getDateModel(i);
                            dateModel.setSelected(true);
                        } else {
                            DateModel dateModel = getDateModel(i);
                            dateModel.setSelected(false);
                        }

                    }
                    notifyDataSetChanged();
                }
            });
        }
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Casts because the raw ArrayAdapter returns Object.
     */
    private DateModel getDateModel(int position){
        return (DateModel)super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Holds the three views found when an item is inflated.
     */
    final class DateViewHolder {
        TextView dateText;
        TextView weekDayText;
        ViewGroup itemContainer;
    }
}

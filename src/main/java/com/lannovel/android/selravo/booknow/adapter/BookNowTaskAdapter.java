/*
 * Binds a list of bookable tasks into rows that show name, duration, price and either a single
 * book/remove label or a plus/minus counter, and turns taps on those rows into changes of each
 * task's selected count. getView caches a row's views in a ViewHolder and tags every clickable
 * view with its TaskDetails, so the one onClick can tell which task was tapped. Each count change
 * goes through onSelectionChanged, which either refreshes the rows or, when removeUnselected is
 * set, first drops a task whose count reached zero. Only after the rows are updated is the
 * optional ITaskUpdate listener told of the change, or asked to show details or a rate card.
 */
package com.lannovel.android.selravo.booknow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.chat.utils.LogUtils;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.controller.ITaskUpdate;
import com.lannovel.android.selravo.booknow.model.TaskDetails;
import com.lannovel.android.selravo.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BookNowTaskAdapter extends ArrayAdapter<TaskDetails> implements View.OnClickListener {

    private final String tag = BookNowTaskAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * The same list handed to the ArrayAdapter constructor, so removing a task from it also
     * removes the row the adapter reports after notifyDataSetChanged.
     */
    private ArrayList<TaskDetails> taskList;
    /**
     * Public and may stay null; every callback in onClick is guarded, so taps still update counts
     * and rows without a listener.
     */
    public ITaskUpdate taskUpdateListener;
    /**
     * Only the second constructor sets this; when true, a task whose count drops to 0 is taken out
     * of the list instead of just being redrawn.
     */
    private boolean removeUnselected;

    public BookNowTaskAdapter(Context context, int resource, ArrayList<TaskDetails> taskList, ITaskUpdate taskUpdateListener) {
        super(context, resource, taskList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = resource;
        this.taskList = taskList;
        this.taskUpdateListener = taskUpdateListener;
    }

    /**
     * Starts with no listener, so until the public field is assigned, taps change counts and rows
     * but report nothing.
     */
    public BookNowTaskAdapter(Context context, int resource, ArrayList<TaskDetails> taskList, boolean removeUnselected) {
        this(context, resource, taskList, null);
        this.removeUnselected = removeUnselected;

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final View view;
        final ViewHolder viewHolder;
        final TaskDetails details = taskList.get(position);

        // A recycled row keeps its holder in the view tag; every field below is set again on each
        // bind because the row may last have shown another task.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(layoutResId, parent, false);
            viewHolder.addRemoveText = view.findViewById(R.id.serv_cart_add_remove);
            viewHolder.cartMultipleLayout = view.findViewById(R.id.cart_multiple_layout);
            viewHolder.addButton = view.findViewById(R.id.serv_cart_add);
            viewHolder.removeButton = view.findViewById(R.id.serv_cart_remove);
            viewHolder.countText = view.findViewById(R.id.serv_cart_count);
            viewHolder.viewDetailsText = view.findViewById(R.id.viewdetails);
            viewHolder.detailsLayout = view.findViewById(R.id.details_layout);
            viewHolder.headerText = view.findViewById(R.id.child_header);
            viewHolder.descText1 = view.findViewById(R.id.child_desc_1);
            viewHolder.descText2 = view.findViewById(R.id.child_desc_2);
            viewHolder.rupeeText = view.findViewById(R.id.rupee);
            viewHolder.viewRateCardText = view.findViewById(R.id.view_rate_card);
            viewHolder.rateLayout = view.findViewById(R.id.rate_layout);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.headerText.setText(details.getTaskName());
        viewHolder.descText1.setText(details.getShortDescription());
        // With a positive duration the first description line shows approximate time text in place
        // of the short description; with zero or less it is hidden, leaving descText2 to show the
        // short description.
        if (details.getTaskDuration()> 0) {
            String text = Utils.getApproxTimeText(getContext(), details.getTaskDuration());
            viewHolder.descText1.setVisibility(View.VISIBLE);
            viewHolder.descText1.setText(text);
        } else {
            viewHolder.descText1.setVisibility(View.GONE);
        }

        viewHolder.descText2.setText(details.getShortDescription());
        LogUtils.initialize();
        LogUtils.initialize();
        viewHolder.countText.setText(String.valueOf(details.getSelectedCount()));
        // The plus/minus counter shows only for a selected task whose quantity type id is not 1;
        // otherwise the single label shows, reading book at count 0 and remove at any higher
        // count, so a type-1 task stays a one-tap toggle.
        if (details.getSelectedCount() > 0 && details.getQuantityTypeId() != 1) {
            LogUtils.initialize();
            viewHolder.addRemoveText.setVisibility(View.GONE);
            viewHolder.cartMultipleLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addRemoveText.setVisibility(View.VISIBLE);
            viewHolder.cartMultipleLayout.setVisibility(View.GONE);
            if (details.getSelectedCount() == 0) {
                viewHolder.addRemoveText.setText(context.getResources().getString(R.string.services_booknow_task_book_cta));
            } else {
                viewHolder.addRemoveText.setText(context.getResources().getString(R.string.services_booknow_task_remove_cta));
            }
        }
        // A unit cost of 0 or 1 hides the price row, and calculateTotalCost in the session sets
        // needsRateCard for such a selected task; any other cost is shown with two decimals, e.g.
        // 250 becomes "250.00" before it goes into the price string.
        long cost = details.getRateCardDetails().getUnitCost();
        if (cost == 1 || cost == 0) {
            viewHolder.rateLayout.setVisibility(View.GONE);
            viewHolder.rupeeText.setText("");
        } else {
            viewHolder.rateLayout.setVisibility(View.VISIBLE);
            DecimalFormat format = new DecimalFormat("#.00");
            String priceStr = format.format(cost);
            viewHolder.rupeeText.setText(context.getString(R.string.price, priceStr));
        }


        // The rate card link appears only when the task carries a non-null, non-empty rate card
        // list.
        if (details.getRateCardList() != null && details.getRateCardList().size() > 0) {
            viewHolder.viewRateCardText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewRateCardText.setVisibility(View.GONE);
        }


        // Tags are set on every bind so a recycled row's views point at the current task rather
        // than the one shown before; this adapter handles all of their clicks.
        viewHolder.addButton.setTag(details);
        viewHolder.addButton.setOnClickListener(this);
        viewHolder.removeButton.setTag(details);
        viewHolder.removeButton.setOnClickListener(this);
        viewHolder.viewDetailsText.setTag(details);
        viewHolder.viewDetailsText.setOnClickListener(this);
        viewHolder.detailsLayout.setTag(details);
        viewHolder.detailsLayout.setOnClickListener(this);
        viewHolder.addRemoveText.setTag(details);
        viewHolder.addRemoveText.setOnClickListener(this);
        viewHolder.viewRateCardText.setTag(details);
        viewHolder.viewRateCardText.setOnClickListener(this);
        return view;
    }

    /**
     * Removes the task only when its count is 0, then refreshes the adapter, also when the last
     * task has just been removed.
     */
    private void removeIfUnselected(TaskDetails details) {
        LogUtils.initialize();
        // With a null or empty list neither the removal nor the refresh happens.
        if (taskList != null && taskList.size() > 0) {
            if (details.getSelectedCount() == 0) {
                taskList.remove(details);
            }
            LogUtils.initialize();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the TaskDetails set on this view in getView, so the cast holds for every view
        // this adapter registered.
        TaskDetails details = (TaskDetails) v.getTag();
        // The single label toggles between 0 and 1 whatever the current count, e.g. a count of 3
        // goes straight to 0.
        if (v.getId() == R.id.serv_cart_add_remove) {
            if (details.getSelectedCount() == 0) {
                details.setSelectedCount(1);
            } else {
                details.setSelectedCount(0);
            }
            // Rows are updated, or the task removed, before the listener is told, so it sees the
            // new count.
            onSelectionChanged(details);
            if (taskUpdateListener != null)
                taskUpdateListener.onTaskUpdated(details);
            return;
        } else if (v.getId() == R.id.serv_cart_add) {
            LogUtils.initialize();
            details.setSelectedCount(details.getSelectedCount() + 1);
            onSelectionChanged(details);
            if (taskUpdateListener != null)
                taskUpdateListener.onTaskUpdated(details);
            return;
        } else if (v.getId() == R.id.serv_cart_remove) {
            LogUtils.initialize();
            // The count never goes below 0: at 1, 1 - 1 = 0 is not above 0, so the count is set to
            // 0; at 0 it stays 0.
            if (details.getSelectedCount() - 1 > 0) {
                details.setSelectedCount(details.getSelectedCount() - 1);
            } else {
                details.setSelectedCount(0);
            }
            onSelectionChanged(details);
            if (taskUpdateListener != null)
                taskUpdateListener.onTaskUpdated(details);
            return;
        } else if (v.getId() == R.id.viewdetails) {
            LogUtils.initialize();
            if (taskUpdateListener != null)
                taskUpdateListener.onViewDetails(details);
            return;
        } else if (v.getId() == R.id.details_layout) {
            LogUtils.initialize();
            if (taskUpdateListener != null)
                taskUpdateListener.onViewDetails(details);
        } else if (v.getId() == R.id.view_rate_card) {
            LogUtils.initialize();
            if (taskUpdateListener != null)
                taskUpdateListener.onViewRateCard(details);
        }
    }

    /**
     * Shared end step for all three count changes; whether the task is removed or the rows are
     * just refreshed depends only on removeUnselected.
     */
    private void onSelectionChanged(TaskDetails details) {
        LogUtils.initialize();
        if (removeUnselected) {
            removeIfUnselected(details);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's views so getView looks them up once per inflated row; it lives in the row's
     * view tag.
     */
    final class ViewHolder {
        TextView headerText;
        TextView descText1;
        TextView descText2;
        TextView addButton;
        TextView removeButton;
        TextView countText;
        TextView rupeeText;
        ViewGroup detailsLayout;
        TextView viewDetailsText;
        TextView addRemoveText;
        TextView viewRateCardText;
        ViewGroup cartMultipleLayout;
        LinearLayout rateLayout;

    }
}

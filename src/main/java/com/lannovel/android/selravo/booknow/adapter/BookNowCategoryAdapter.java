/*
 * Shows sub-categories as an accordion list. Each row has a name, an expand or collapse indicator
 * and a badge with the total count of selected tasks. Tapping a row makes it the only selected
 * row, or collapses it if it was already selected, and then redraws the list. A selected row fills
 * its tasklist container with a new AttributesListVew backed by BookNowTaskAdapter. That adapter's
 * callbacks go through TaskUpdateListener, which passes them on to the public taskUpdateListener
 * and refreshes the row's badge. Selection state lives on the SubCategories objects in the shared
 * list, so any caller holding that list sees the same state.
 */
package com.lannovel.android.selravo.booknow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.booknow.controller.ITaskUpdate;
import com.lannovel.android.selravo.booknow.model.SubCategories;
import com.lannovel.android.selravo.booknow.model.TaskDetails;
import com.lannovel.android.selravo.booknow.ui.BooknowCategorySelector;
import com.lannovel.android.selravo.instaconnect.customview.AttributesListVew;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

public class BookNowCategoryAdapter extends ArrayAdapter<SubCategories> {

    private int layoutRes;
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<SubCategories> categories;
    private String TAG = BookNowCategoryAdapter.class.getSimpleName();

    /**
     * Outer callback for task events. It is null after construction and is captured when each row
     * is bound, so set it before the list draws its rows, or those rows won't forward events to
     * it.
     */
    public ITaskUpdate taskUpdateListener;
    private float dividerHeight = 0;

    public BookNowCategoryAdapter(Context context, int resourceId, ArrayList<SubCategories>
            categories) {
        super(context, resourceId, categories);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Converts 2dp to pixels once; this is used as the divider height of every task list.
        dividerHeight = Utils.dpToPxFloat(context, 2);
        layoutRes = resourceId;
        this.categories = categories;
        taskUpdateListener = null;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final SubCategories mDrawerDmodel = categories.get(position);
        CategoryViewHolder holder = null;
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = mInflater.inflate(layoutRes, parent, false);
            holder.label = convertView.findViewById(R.id.serv_cart_label);
            holder.indicator = convertView.findViewById(R.id.indicator);
            holder.parentLayout = convertView.findViewById(R.id.parent_layout);
            holder.taskList = convertView.findViewById(R.id.tasklist);
            holder.countLayout = convertView.findViewById(R.id.count_layout);
            holder.selectionCount = convertView.findViewById(R.id.selection_count);
            convertView.setTag(holder);

        } else{
            holder = (CategoryViewHolder) convertView.getTag();
        }
        // Refreshed on every bind because a recycled row may still show the previous category's
        // count.
        updateSelectionCount(holder.countLayout, holder.selectionCount, mDrawerDmodel);

        // Setting expandable list item name
        holder.label.setText(mDrawerDmodel.getCategoryName());

        // Updating selector list items
        if (mDrawerDmodel.isSelected()) {
            // A selected row gets a new BooknowCategorySelector background on each bind.
            holder.indicator.setImageResource(R.drawable.collapse);
            BooknowCategorySelector stateManager = new BooknowCategorySelector(getContext());
            holder.parentLayout.setBackgroundDrawable(stateManager);
        } else {
            holder.indicator.setImageResource(R.drawable.expand);
            holder.parentLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            holder.parentLayout.setBackgroundDrawable(null);
        }

        // The listener is set again on each bind because it captures this row's position.
        holder.parentLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        /**
                         * Select the clicked category (or collapse it if it is already selected)
                         * and unselect all the other categories.
                         */
                        SubCategories selectedCategory = categories.get(position);
                        // Example with rows A, B and C where B is selected: tapping C selects C
                        // and clears B, while tapping B again clears B, so every row ends up
                        // collapsed. The check depends on SubCategories.equals.
                        for (int i = 0; i < categories.size(); i++) {
                            if (categories.get(i).equals(selectedCategory) && !categories.get(i).isSelected()) {
                                categories.get(i).setSelected(true);
                            } else {
                                categories.get(i).setSelected(false);
                            }
                        }
                        /**
                         * Notifies the data set changes for the adapter to reflect the changes.
                         */
                        notifyDataSetChanged();
                    }
                });

        // Updating task items
        if (categories.get(position).isSelected()) {
            // Copies the holder views into locals so TaskUpdateListener can capture the views of
            // this row.
            ViewGroup countLayout = holder.countLayout;
            TextView selectionCount = holder.selectionCount;
            LinearLayout taskList = holder.taskList;
            // The cast requires the model to hold an ArrayList; any other List type would throw
            // ClassCastException.
            ArrayList<TaskDetails> taskDetails = (ArrayList<TaskDetails>) mDrawerDmodel.getTaskDetails();

            // Removes any list built on an earlier bind, since each bind adds a new list view and
            // the tasks would otherwise show twice.
            if (taskList != null && taskList.getChildCount() > 0) {
                taskList.removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With null or no tasks, nothing is added and the container keeps the visibility it
            // already had.
            if (taskDetails != null && !taskDetails.isEmpty()) {
                AttributesListVew attributesListVew = new AttributesListVew(context);
                attributesListVew.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
                attributesListVew.setDividerHeight((int)dividerHeight);
                attributesListVew.setLayoutParams(params);
                attributesListVew.setVisibility(View.VISIBLE);
                attributesListVew.setExpanded(true);
                // Wraps the outer listener so that task selections and updates also refresh this
                // row's badge.
                ITaskUpdate listener = new TaskUpdateListener(countLayout, selectionCount, mDrawerDmodel, taskUpdateListener);
                BookNowTaskAdapter bookNowTaskAdapter = new BookNowTaskAdapter(context, R.layout.services_booknow_childitem, taskDetails, listener);
                attributesListVew.setAdapter(bookNowTaskAdapter);
                if (mDrawerDmodel.isSelected()) {
                    taskList.setVisibility(View.VISIBLE);
                    bookNowTaskAdapter.notifyDataSetChanged();
                }
                taskList.addView(attributesListVew);
            }
        } else {
            // Collapse task items
            holder.taskList.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Adds up getSelectedCount over all tasks; for counts 1, 0 and 2 the badge shows "3". A total
     * of zero makes the badge INVISIBLE, which keeps its space in the layout. A null category or
     * null task list leaves the badge as it was.
     */
    private static void updateSelectionCount(ViewGroup countLayout, TextView selectionCount, SubCategories subCategories) {
        if(subCategories != null && subCategories.getTaskDetails()!=null) {
            int count = 0;
            for (TaskDetails taskDetail : subCategories.getTaskDetails()) {
                count += taskDetail.getSelectedCount();
            }
            if (count == 0) {
                countLayout.setVisibility(View.INVISIBLE);
                return;
            }
            countLayout.setVisibility(View.VISIBLE);
            selectionCount.setText(String.valueOf(count));
        }
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is inflated.
     */
    static final class CategoryViewHolder {
        TextView label;
        ImageView indicator;
        RelativeLayout parentLayout;
        LinearLayout taskList;
        ViewGroup countLayout;
        TextView selectionCount;
    }

    /**
     * Forwards all six task callbacks to the outer listener when it is non-null. After a task is
     * selected or updated, it also recomputes the badge for the category it was created with.
     */
    final class TaskUpdateListener implements ITaskUpdate{
        ITaskUpdate listener;
        SubCategories category;
        TextView countText;
        ViewGroup countLayout;

        public TaskUpdateListener(ViewGroup cLayout, TextView countTView, SubCategories subCategories, ITaskUpdate iTaskUpdateListener) {
            this.listener = iTaskUpdateListener;
            this.category = subCategories;
            this.countText = countTView;
            this.countLayout = cLayout;
        }

        @Override
        public void onTaskSelected(TaskDetails taskDetails) {
            if(listener !=null) listener.onTaskSelected(taskDetails);
            updateSelectionCount(countLayout, countText, category);
        }

        @Override
        public void onTasksChanged() {
            if(listener !=null) listener.onTasksChanged();
        }

        @Override
        public void onTaskRemoved(TaskDetails taskDetails) {
            if(listener !=null) listener.onTaskRemoved(taskDetails);
        }

        @Override
        public void onTaskUpdated(TaskDetails taskDetails) {
            if(listener !=null) listener.onTaskUpdated(taskDetails);
            updateSelectionCount(countLayout, countText, category);
        }

        @Override
        public void onViewDetails(TaskDetails taskDetails) {
            if(listener !=null) listener.onViewDetails(taskDetails);
        }

        @Override
        public void onViewRateCard(TaskDetails taskDetails) {
            if(listener !=null) listener.onViewRateCard(taskDetails);
        }
    };

}

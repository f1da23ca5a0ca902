/*
 * Hosts a list of selected booking tasks backed by BooknowSelectedTaskAdapter, plus a separate
 * total row built from the same row layout. Every constructor inflates the layout and then sets up
 * the list, the adapter and the footer, in that order. buildTasks converts raw selected-task
 * details into adapter items and records whether any of them is a rate-card task.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.model.BookingDetailsTask;
import com.lannovel.android.selravo.booknow.model.BookingSelectedTaskDetails;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.instaconnect.customview.AttributesListVew;

import java.util.ArrayList;
import java.util.List;

public class BooknowTaskListWidget extends RelativeLayout {

    public static final String TAG = LogUtils.makeTag(BooknowTaskListWidget.class);

    public AttributesListVew taskList;

    /**
     * buildTasks sets this to true when any detail passes hasTaskUnitCostRe0or1, and never resets
     * it to false.
     */
    public boolean hasRateCardTask;
    public DashboardBooknowModel dashboardModel;
    public BooknowSelectedTaskAdapter taskAdapter;
    public View footerView;
    public TextView totalView;

    /**
     * The adapter is built over this exact list object, so its contents must be changed in place.
     * Assigning a new list to the field would leave the adapter showing the old one.
     */
    public ArrayList<BookingDetailsTask> selectedTasks = new ArrayList<>();

    public BooknowTaskListWidget(Context context) {
        super(context);
        inflateLayout(context);
        setupViews();
    }

    public BooknowTaskListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        setupViews();
    }

    public BooknowTaskListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
        setupViews();
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.services_booknow_list_widget, this);

    }

    private void setupViews() {
        LogUtils.logDebug(TAG);
        taskList = findViewById(R.id.booknow_task_list);
        taskList.setExpanded(true);
        // The adapter uses the task row layout and reads from selectedTasks, which is still empty
        // at this point.
        taskAdapter = new BooknowSelectedTaskAdapter(getContext(), R.layout.services_booknow_task_list_item, selectedTasks);
        taskList.setAdapter(taskAdapter);
        setupFooter();
    }

    private void setupFooter() {
        LogUtils.logDebug(TAG);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The footer reuses the task row layout: the title shows the total label, the subtitle is
        // removed, and the quantity is hidden but keeps its space. Only totalView is kept as a
        // field, for filling in the amount.
        footerView = inflater.inflate(R.layout.services_booknow_task_list_item, null);
        TextView titleView = footerView.findViewById(R.id.title);
        TextView subtitleView = footerView.findViewById(R.id.subtitle);
        TextView quantityView = footerView.findViewById(R.id.quantity);
        totalView = footerView.findViewById(R.id.total);
        titleView.setText(R.string.booknow_total_text);
        subtitleView.setVisibility(View.GONE);
        quantityView.setVisibility(View.INVISIBLE);

    }

    /**
     * Returns null for a null or empty input. Otherwise it returns a new list with one
     * BookingDetailsTask per detail, each given customTaskCat, and it does not touch selectedTasks
     * or the adapter.
     */
    public final ArrayList<BookingDetailsTask> buildTasks(List<BookingSelectedTaskDetails> detailsList, String customTaskCat) {
        LogUtils.logDebug(TAG);
        if (detailsList != null && !detailsList.isEmpty()) {
            ArrayList<BookingDetailsTask> list = new ArrayList<>();
            for (BookingSelectedTaskDetails details : detailsList) {
                if (details.hasTaskUnitCostRe0or1()) {
                    hasRateCardTask = true;
                }
                BookingDetailsTask task = new BookingDetailsTask(details, customTaskCat);
                list.add(task);
            }

            return list;
        }

        return null;
    }

}

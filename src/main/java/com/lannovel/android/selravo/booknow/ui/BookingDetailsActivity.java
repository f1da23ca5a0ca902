/*
 * Shows one booking picked on the dashboard, taken from the "booknow_model" extra and reloaded
 * from the server by its booking number. The layout binds a header, a task list with a total, an
 * address, and reschedule, cancel and rating controls whose visibility follows the booking status.
 * populateDetails renders everything from bookingData and runs again whenever that model changes.
 * Rescheduling patches the model locally and renders again; cancelling reloads from the server.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.controller.BookingDetailsController;
import com.lannovel.android.selravo.booknow.model.BookingDetailsTask;
import com.lannovel.android.selravo.booknow.model.BookingSelectedSubCat;
import com.lannovel.android.selravo.booknow.model.BookingSelectedTask;
import com.lannovel.android.selravo.booknow.widget.BookNowRescheduleWidget;
import com.lannovel.android.selravo.booknow.widget.BooknowAddressWidget;
import com.lannovel.android.selravo.booknow.widget.BooknowRatingWidget;
import com.lannovel.android.selravo.booknow.widget.BooknowTaskListWidget;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.widgets.BooknowItemWidget;
import com.lannovel.android.selravo.network.ServicesAPIManager;

import java.util.ArrayList;

/**
 * One booking of the dashboard (extra "booknow_model"), loaded again from the server: its service,
 * status, date and slot, tasks with their total, and address. A scheduled booking can be
 * rescheduled or cancelled; a completed one can be rated.
 */
public class BookingDetailsActivity extends BaseJsonActivity implements BookingDetailsController, BookNowCancelFragment.CancelCallback {

    static final String logTag = LogUtils.makeTag(BookingDetailsActivity.class);

    /**
     * The one model every widget is drawn from; it must be set before refresh or populateDetails
     * runs.
     */
    DashboardBooknowModel bookingData;

    private View progressView;
    private TextView progressText;
    private BooknowItemWidget headerWidget;
    private BooknowTaskListWidget taskListWidget;
    private BooknowAddressWidget addressWidget;
    private BookNowRescheduleWidget rescheduleWidget;
    private BooknowRatingWidget ratingWidget;
    private View cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_booking_details_activity);
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.booknow_details_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressView = findViewById(R.id.progress_view);
        progressText = findViewById(R.id.progress_text);
        headerWidget = findViewById(R.id.booking_header);
        taskListWidget = findViewById(R.id.booking_tasks);
        // The footer is added once here, with null data and not selectable, so rebuilding the task
        // list never adds it a second time.
        taskListWidget.taskList.addFooterView(taskListWidget.footerView, null, false);
        addressWidget = findViewById(R.id.booking_address);
        rescheduleWidget = findViewById(R.id.booking_reschedule);
        rescheduleWidget.setController(this);
        ratingWidget = findViewById(R.id.booking_rating);
        ratingWidget.setController(this);
        cancelButton = findViewById(R.id.booking_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads bookingData only at click time, so it gets the id of the current model,
                // which is set further down in onCreate.
                BookNowCancelFragment.newInstance(bookingData.getId()).show(getSupportFragmentManager(), BookNowCancelFragment.TAG);
            }
        });
        // The model has to be in place before refresh, since the request is keyed on its booking
        // number.
        bookingData = getIntent().getParcelableExtra("booknow_model");
        refresh();
    }

    @Override
    public void refresh() {
        showProgress(getString(R.string.please_wait));
        // The progress overlay shows until BookingDetailsCallback handles the reply for this
        // booking number.
        ServicesAPIManager.getBookingDetails(this, bookingData.getBookingNumber(), new BookingDetailsCallback(this)).execute();
    }

    /**
     * Package-level entry to hideProgress for callers outside the controller interface.
     */
    void dismissProgress() {
        hideProgress();
    }

    /**
     * Static and fed the activity, so it can be called from the callback and from onRescheduled
     * alike; it draws from activity.bookingData alone, so that model must be updated first.
     */
    static void populateDetails(BookingDetailsActivity activity) {
        DashboardBooknowModel booking = activity.bookingData;
        activity.headerWidget.bindModel(booking);

        BooknowTaskListWidget tasks = activity.taskListWidget;
        // Cleared first, so a second render after a reschedule or reload does not append the tasks
        // again.
        tasks.selectedTasks.clear();
        BookingSelectedTask selected = booking.getTaskDetails();
        if (selected != null) {
            // Top-level tasks are built with no category name; each sub-category's tasks carry
            // that sub-category's name.
            addTasks(tasks, tasks.buildTasks(selected.getTaskList(), null));
            if (selected.getSubCategories() != null) {
                for (BookingSelectedSubCat subCat : selected.getSubCategories()) {
                    addTasks(tasks, tasks.buildTasks(subCat.getTaskDetails(), subCat.getCategoryName()));
                }
            }
        }
        tasks.taskAdapter.notifyDataSetChanged();
        // If any built task is a rate-card task, the total shows the rate-card text instead of a
        // sum; otherwise the price string gets the total cost, for example 450 becomes the price
        // format filled with "450".
        tasks.totalView.setText(tasks.hasRateCardTask ? activity.getString(R.string.services_booknow_price_rate_card)
                : activity.getString(R.string.price, String.valueOf(booking.getTotalCost())));

        activity.addressWidget.cityText.setText(booking.getCityName());
        activity.addressWidget.localityText.setText(booking.getLocalityName());
        activity.addressWidget.addressText.setText(booking.getAddress());

        APIConstants.BOOKNOW_DETAIL_STATUS status = booking.getStatus();
        // Only a SCHEDULED booking can be rescheduled or cancelled and only a COMPLETED one can be
        // rated; any other status hides all three.
        int scheduled = status == APIConstants.BOOKNOW_DETAIL_STATUS.SCHEDULED ? View.VISIBLE : View.GONE;
        activity.rescheduleWidget.setVisibility(scheduled);
        activity.cancelButton.setVisibility(scheduled);
        activity.ratingWidget.setVisibility(status == APIConstants.BOOKNOW_DETAIL_STATUS.COMPLETED ? View.VISIBLE : View.GONE);
        activity.ratingWidget.refreshTitle();
    }

    /**
     * Skips a null list, which buildTasks can hand back, instead of failing in addAll.
     */
    private static void addTasks(BooknowTaskListWidget widget, ArrayList<BookingDetailsTask> tasks) {
        if (tasks != null) {
            widget.selectedTasks.addAll(tasks);
        }
    }

    @Override
    public DashboardBooknowModel getBookingDetails() {
        return bookingData;
    }

    @Override
    public void showProgress(String msg) {
        progressText.setText(msg);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /** The date comes as the slot list gives it (milliseconds); the booking holds seconds. */
    @Override
    public void onRescheduled(long date, String slotStartTime) {
        // Integer division drops any part of a second, for example 90500 ms becomes 90 s; the page
        // is then redrawn from the patched model with no server call.
        bookingData.setServicingDate(date / 1000);
        bookingData.setTimeSlotStartTime(slotStartTime);
        populateDetails(this);
    }

    @Override
    public void onBookingCancelled() {
        // A cancel changes the status on the server, so the booking is fetched again rather than
        // patched here.
        refresh();
    }
}

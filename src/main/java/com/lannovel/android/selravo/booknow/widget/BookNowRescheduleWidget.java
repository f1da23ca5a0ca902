/*
 * Lets the user pick a new date and time slot for an existing booking and submit the change. The
 * first tap on the date input fetches time slots for the booking's city and category, caches them
 * in dateList, then fills and shows the date popup; later taps reuse that cache. Choosing a date
 * stores its DateModel as the date input's tag and rebuilds the time popup from that date's slots,
 * and choosing a time stores a TimeModel the same way. The reschedule button reads both tags and
 * sends the booking id, date and slot start and end times. Progress, results and booking details
 * all go through the controller, so nothing is fetched or sent until setController has been
 * called.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookingDetailsController;
import com.lannovel.android.selravo.booknow.model.BookingRescheduleReponse;
import com.lannovel.android.selravo.booknow.model.DateModel;
import com.lannovel.android.selravo.booknow.model.TimeModel;
import com.lannovel.android.selravo.booknow.model.TimeSlotResponse;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;

public class BookNowRescheduleWidget extends RelativeLayout implements View.OnClickListener {

    private static final String LOG_TAG = LogUtils.makeTag(BookNowRescheduleWidget.class);

    /**
     * Supplies the booking details and the progress and result callbacks; it is null until
     * setController is called, and while it is null no request is sent.
     */
    BookingDetailsController controller;

    private ServicesInputLayout dateInput;

    private ServicesInputLayout timeInput;

    private TextView rescheduleButton;

    /**
     * Kept so that a repeated fetch or a detach from the window can cancel the request still
     * running.
     */
    private LannovelNetworkRequest timeSlotRequest;


    /**
     * Every constructor inflates before initViews, because initViews looks up children that exist
     * only once the layout has been inflated.
     */
    public BookNowRescheduleWidget(Context context) {
        super(context);
        inflateLayout(context);
        initViews();
    }

    public BookNowRescheduleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        initViews();
    }

    public BookNowRescheduleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        initViews();
    }

    public void setController(BookingDetailsController controller) {
        this.controller = controller;
    }


    /**
     * Passing this as the root attaches the inflated children to the widget, so the later
     * findViewById calls on this widget find them.
     */
    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.services_booknow_reschedule_widget, this);
    }

    private void initViews() {
        LogUtils.logDebug(LOG_TAG);
        dateInput = findViewById(R.id.select_date);
        timeInput = findViewById(R.id.select_time);
        rescheduleButton = findViewById(R.id.reschedule);
        dateInput.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        rescheduleButton.setOnClickListener(this);
        createPopupMenus();
    }

    private PopupMenu dateMenu;

    private PopupMenu timeMenu;

    /**
     * Each popup is anchored below and to the left of its input, so this must run after initViews
     * has found the inputs. The menus are created once here and only cleared and refilled
     * afterwards.
     */
    private void createPopupMenus() {
        LogUtils.logDebug(LOG_TAG);
        dateMenu = new PopupMenu(getContext(), dateInput, Gravity.BOTTOM | Gravity.LEFT);
        timeMenu = new PopupMenu(getContext(), timeInput, Gravity.BOTTOM | Gravity.LEFT);
    }

    /**
     * Clears the menu and adds one item for each date whose slot list is not null, using the
     * date's index as the item id so the listener can map it back with dates.get(id). For example,
     * with [A with null slots, B], only B is added, with id 1. A listener is set only when the
     * list is not empty.
     */
    private void populateDateMenu(ArrayList<DateModel> dates) {
        LogUtils.logDebug(LOG_TAG);
        dateMenu.getMenu().clear();
        if (dates != null && dates.size() > 0) {
            for (int i = 0; i < dates.size(); i++) {
                if (dates.get(i).getValidTimeSlots()==null || dates.size()<=0) continue;
                dateMenu.getMenu().add(Menu.NONE, i, Menu.NONE, dates.get(i).toString());
            }
            dateMenu.setOnMenuItemClickListener(new DateMenuItemClickListener(dates));
        }
    }

    @Override
    public void onClick(View view) {
        // A null dateList means no fetch has returned dates yet, so this fetches, and the fetch
        // shows the menu itself on success. If the fetch returned no data, dateList stays null and
        // the next tap fetches again.
        if (view.getId() == R.id.select_date) {
            if(dateList == null){
                getTimeSlots();
            }else{
                if(dateList != null && dateList.size() > 0){
                    populateDateMenu(dateList);
                }
                showDateMenu();
            }
        } else if (view.getId() == R.id.select_time) {
            // The time menu has no items until a date has been chosen.
            if (timeMenu != null)
                timeMenu.show();
        } else if (view.getId() == R.id.reschedule) {
            LogUtils.logDebug(LOG_TAG);
            // Both inputs are checked before returning, so the date and time errors can show
            // together.
            boolean hasError = false;
            if (dateInput == null || TextUtils.isEmpty(dateInput.getText())) {
                dateInput.setErrorEnabled(true);
                hasError = true;
            }
            if (timeInput == null || TextUtils.isEmpty(timeInput.getText())) {
                timeInput.setErrorEnabled(true);
                hasError = true;
            }
            if (!hasError) {
                LogUtils.logDebug(LOG_TAG);

                // The tags hold the models set by the menu listeners, because the request needs
                // the date and slot times and not just the displayed text.
                final DateModel dateModel = (DateModel) dateInput.getTag();
                final TimeModel timeModel = (TimeModel) timeInput.getTag();
                // Any earlier reschedule request is cancelled first, so only the latest one
                // reports back.
                if (rescheduleRequest != null)
                    rescheduleRequest.cancel();
                // If either model, the controller or the booking details is missing, nothing is
                // sent and no progress is shown.
                if (dateModel != null && timeModel != null && controller != null && controller.getBookingDetails() != null) {
                    controller.showProgress("Rescheduling");
                    rescheduleRequest = ServicesAPIManager.rescheduleBooking(controller.getBookingDetails().getId(), dateModel.getDate(),
                            timeModel.getSlotStartTime(),
                            timeModel.getSlotEndTime(),
                            new LannovelNetworkRequest.Callback<BookingRescheduleReponse>() {
                                @Override
                                public final void onSuccess(BookingRescheduleReponse response) {
                                    if (controller != null)
                                        controller.hideProgress();
                                    if (response != null) {
                                        // Only a confirmed reschedule is passed to the controller,
                                        // with the new date and slot start. Otherwise the server's
                                        // message is shown, and a null response only hides the
                                        // progress.
                                        if (response.isRescheduled()) {
                                            if (controller != null)
                                                controller.onRescheduled(dateModel.getDate(), timeModel.getSlotStartTime());
                                        } else {
                                            ToastSingleton.getInstance();
                                            ToastSingleton.showToast(response.getMessage());
                                        }
                                    }
                                }
                                @Override
                                public final void onError(int errorCode, String message) {
                                    // Shows a fixed error string; errorCode and message are not
                                    // used.
                                    ToastSingleton.getInstance();
                                    ToastSingleton.showToast(getContext().getResources().getString(R.string.booknow_reschedule_error_msg));
                                    if (controller != null)
                                        controller.hideProgress();
                                }
                            });
                    rescheduleRequest.execute();
                }
            }
        }
    }

    /**
     * Kept so that a new reschedule or a detach from the window can cancel the running request.
     */
    private LannovelNetworkRequest rescheduleRequest;

    private void showDateMenu() {
        if (dateMenu != null)
            dateMenu.show();
    }

    /**
     * callback to handle user date selection during reschedule
     */
    final class DateMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private ArrayList<DateModel> dates;

        public DateMenuItemClickListener(ArrayList<DateModel> dates) {
            this.dates = dates;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem menuItem) {
            // The item id is the index that populateDateMenu assigned, so it selects the matching
            // DateModel.
            if (menuItem.getItemId() >= 0) {
                final DateModel selectedDate = dates.get(menuItem.getItemId());
                if (selectedDate != null) {
                    dateInput.setErrorEnabled(false);
                    dateInput.setTag(selectedDate);
                    dateInput.setText(selectedDate.toString());

                    LogUtils.logDebug(LOG_TAG);
                    // The time menu is rebuilt for every chosen date, so slots from an earlier
                    // date do not stay in it, nor in the time input.
                    timeMenu.getMenu().clear();
                    // Clearing the tag and text means the reschedule check flags the time until a
                    // slot for the newly chosen date is picked.
                    timeInput.setTag(null);
                    timeInput.setText("");
                    if (selectedDate != null && selectedDate.getValidTimeSlots()!=null && selectedDate.getValidTimeSlots().size() > 0) {
                        ArrayList<TimeModel> times = selectedDate.getValidTimeSlots();
                        for (int i = 0; i < times.size(); i++) {
                            timeMenu.getMenu().add(Menu.NONE, i, Menu.NONE, times.get(i).toString());
                        }
                        // A new listener is bound to this date's slot list, because item ids are
                        // indices into that list.
                        timeMenu.setOnMenuItemClickListener(new TimeMenuItemClickListener(times));
                    }
                }
            }
            // Returning false leaves the click unconsumed.
            return false;
        }
    }

    /**
     * callback to select time on date selection
     *
     */
    final class TimeMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private ArrayList<TimeModel> times;

        public TimeMenuItemClickListener(ArrayList<TimeModel> times) {
            this.times = times;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem menuItem) {
            // Item ids are indices into this date's slot list, as assigned when the time menu was
            // built.
            if (menuItem.getItemId() >= 0) {
                TimeModel timeModel = times.get(menuItem.getItemId());
                if (timeModel != null) {
                    timeInput.setErrorEnabled(false);
                    timeInput.setTag(timeModel);
                    timeInput.setText(timeModel.toString());
                }
            }
            return false;
        }
    }

    /**
     * Caches the dates from the last fetch that returned data; it stays null until then.
     */
    private ArrayList<DateModel> dateList;

    /**
     * method to fetch timeslots on reschedule option
     */
    private void getTimeSlots() {
        LogUtils.logDebug(LOG_TAG);
        // Without a controller and booking details, the tap does nothing.
        if (controller != null && controller.getBookingDetails() != null) {
            if (timeSlotRequest != null)
                timeSlotRequest.cancel();
            controller.showProgress("Fetching TimeSlots");

            timeSlotRequest = ServicesAPIManager.getTimeSlots(controller.getBookingDetails().getBabelCityId(),
                    controller.getBookingDetails().getServicingCatId(), new LannovelNetworkRequest.Callback<TimeSlotResponse>() {
                        @Override
                        public final void onSuccess(TimeSlotResponse response) {
                            controller.hideProgress();
                            // A successful response with empty data only hides the progress: no
                            // menu and no toast are shown.
                            if (response != null && response.isSuccess()) {
                                if (response.getData() != null && response.getData().size() > 0) {
                                    dateList = response.getData();
                                    populateDateMenu(dateList);
                                    showDateMenu();
                                }
                            } else {
                                ToastSingleton.getInstance();
                                ToastSingleton.showToastResource(R.string.please_try_again);
                                LogUtils.logDebug(LOG_TAG);
                            }
                        }

                        @Override
                        public final void onError(int errorCode, String message) {
                            // On a network error the progress is hidden, and no message is shown
                            // to the user.
                            controller.hideProgress();
                            LogUtils.logVerbose(LOG_TAG);
                        }
                    });
            timeSlotRequest.execute();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both requests are cancelled when the widget leaves the window, along with the progress
        // and toasts their callbacks would otherwise trigger.
        if (rescheduleRequest != null)
            rescheduleRequest.cancel();
        if (timeSlotRequest != null)
            timeSlotRequest.cancel();
        super.onDetachedFromWindow();
    }
}

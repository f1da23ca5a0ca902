/*
 * Shows the service and locality with the provider's available hours. It lets the user pick a time
 * in 30-minute steps on a TimerWidget and posts the chosen hour and minute with the search id to
 * the schedule endpoint. Cancel, close, back and a failed request each dismiss the dialog and
 * return to the dashboard. A save whose reply has success "true" shows a toast before returning.
 * Returning also finishes the hosting activity, so the context must be a ShowResultsV2Activity.
 */
package com.lannovel.android.selravo.instaconnect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.dashboard.activity.HomeDashboardActivity;
import com.lannovel.android.selravo.instaconnect.activity.search.ShowResultsV2Activity;
import com.lannovel.android.selravo.instaconnect.customview.TimerWidget;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.ScheduleModel;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;
import java.util.Map;

public class SheduleDialog extends Dialog implements View.OnClickListener {

    private final String pmSuffix = " PM";

    Context context;

    TextView titleText, providerMsgText, availableMsgText;

    CheckBox notifyCheck;

    ImageView closeIcon;

    Button saveButton, cancelButton;

    private final String amSuffix = " AM";

    private final int intervalMinutes = 30;

    TimerWidget timerView;

    ScheduleModel schedule;

    /**
     * Static, so all dialogs share it. A schedule whose startTime is not above this value leaves
     * the timer's XML bounds in place; while it is unset it is 0, so only a start of hour 0 is
     * refused.
     */
    public static int minStartHour;

    /**
     * Twice this value, 24, is the exclusive upper limit for an end hour passed to the timer.
     */
    private final int halfDayHours = 12;

    public SheduleDialog(Context context, ScheduleModel scheduleModel) {
        super(context, R.style.ServiceDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shedule_dialog);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(getContext().getResources().getColor(R.color.dialog_services_bg)));
        this.context = context;
        this.schedule = scheduleModel;

        titleText = findViewById(R.id.tvTitle);
        providerMsgText = findViewById(R.id.service_provider_msg);
        availableMsgText = findViewById(R.id.service_available_msg);
        notifyCheck = findViewById(R.id.notify_check);
        closeIcon = findViewById(R.id.close);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);

        titleText.setText(scheduleModel.serviceName + " in " + scheduleModel.locality);
        // Labels use the 12-hour clock with a suffix. Hours from 12 get PM, so 14 becomes "2 PM",
        // 12 becomes "12 PM", 0 becomes "12 AM" and 9 becomes "9 AM".
        String startTimeStr = (scheduleModel.startTime + 11) % 12 + 1 + "";
        String endTimeStr = (scheduleModel.endTitme + 11) % 12 + 1 + "";
        // The suffix is chosen from the raw 24-hour value, not from the 12-hour label.
        if (scheduleModel.startTime >= 12) {
            startTimeStr += pmSuffix;
        } else {
            startTimeStr += amSuffix;
        }
        if (scheduleModel.endTitme >= 12) {
            endTimeStr += pmSuffix;
        } else {
            endTimeStr += amSuffix;
        }
        // Html.fromHtml lets the string resources carry markup around the inserted times.
        providerMsgText.setText(Html.fromHtml(getContext()
                .getResources().getString(R.string.schedule_provider_txt, startTimeStr)));
        availableMsgText.setText(Html.fromHtml(getContext().getResources().getString(
                R.string.schedule_available_txt, startTimeStr, endTimeStr)));
        notifyCheck.setText(getContext().getResources().getString(R.string.schedule_notify_txt,
                scheduleModel.beforeTime));

        timerView = findViewById(R.id.timer_view);
        // Setting the step does not redraw, which is fine because the minute is still 0 at this
        // point.
        timerView.setTimeInterval(intervalMinutes);

        // Both setters redraw, and setStartTime also moves the selection to the new start hour.
        // With a start of 10 and an end of 18, the picker opens at 10:00 and can reach 18:00. If
        // the check fails, the timer keeps the bounds from its XML attributes.
        if (scheduleModel.startTime > minStartHour && scheduleModel.endTitme < halfDayHours * 2) {
            timerView.setStartTime(scheduleModel.startTime);
            timerView.setEndTime(scheduleModel.endTitme);
        }

        closeIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Returning false also lets the dialog's default key handling run after the dashboard has
        // been started.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SheduleDialog.this.dismiss();
                    returnToDashboard();
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            SheduleDialog.this.dismiss();
            returnToDashboard();
        } else if (id == R.id.save) {
            // The dialog closes before the request is sent, and the outcome is handled only in the
            // callbacks below.
            SheduleDialog.this.dismiss();
            Map<String, String> params = new HashMap<String, String>();
            // All values are sent as strings, with the hour in 24-hour form, so 2:30 PM goes as
            // hour 14 and minutes 30.
            params.put("searchId", String.valueOf(schedule.searchId));
            params.put("hour", String.valueOf(timerView.getCurrentHour()));
            params.put("minutes", String.valueOf(timerView.getCurrentMinute()));

            // Method 1 is POST
            LannovelNetworkRequest scheduleTimeRequest = new LannovelNetworkRequest(
                    1,
                    ServicesAPIManager
                            .buildApiUrl("/services/v1/instaConnect/scheduleInstaConnect"), GeneralInstaResponse.class,
                    null, params, new LannovelNetworkRequest.Callback() {

                        @Override
                        public void onSuccess(Object result) {
                            GeneralInstaResponse resposne = (GeneralInstaResponse) result;
                            // Only a non-null reply whose success field equals "true", ignoring
                            // case, shows the toast and returns to the dashboard. Any other reply
                            // does nothing further, and the dialog is already closed.
                            if (resposne != null) {
                                if (resposne.success != null) {
                                    if (resposne.success.equalsIgnoreCase("true")) {
                                        ToastSingleton.getInstance().showToast(
                                                SheduleDialog.this.getContext().getString(
                                                        R.string.schedule_submit_message));
                                        returnToDashboard();
                                    }
                                }
                            }

                        }

                        // A failed request sends the user back to the dashboard without any
                        // message.
                        @Override
                        public void onError(int statusCode, String errorMessage) {
                            returnToDashboard();

                        }
                    });
            scheduleTimeRequest.execute();
        } else if (id == R.id.cancel) {
            SheduleDialog.this.dismiss();
            returnToDashboard();
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above a dashboard that is already in the task.
     * The cast requires the context to be a ShowResultsV2Activity, which is then finished.
     */
    final void returnToDashboard() {
        Intent intent = new Intent(context, HomeDashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((ShowResultsV2Activity)context).finish();
    }
}

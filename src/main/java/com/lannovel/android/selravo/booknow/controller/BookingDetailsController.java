/*
 * Callbacks for supplying a booking model, showing and hiding progress, refreshing, and reporting
 * a reschedule.
 */
package com.lannovel.android.selravo.booknow.controller;

import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;

public interface BookingDetailsController {
    DashboardBooknowModel getBookingDetails();
    void showProgress(String msg);
    void refresh();
    void onRescheduled(long date, String slotStartTime);
    void hideProgress();
}

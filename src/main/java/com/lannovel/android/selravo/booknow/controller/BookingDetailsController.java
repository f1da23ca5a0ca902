package com.lannovel.android.selravo.booknow.controller;

import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;

/**
 * Operations exposed by a booking details screen that holds a DashboardBooknowModel.
 */
public interface BookingDetailsController {
    DashboardBooknowModel getBookingModel();
    void showMessage(String msg);
    void refresh();
    void update(long childId, String message);
    void clear();
}

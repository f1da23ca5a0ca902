/*
 * Builds a user's dashboard by running up to two network requests, one for search entries and one
 * for bookings, and merging their results into one shared HomeDashboard. loadDashboard resets
 * state and starts each request only when ServicesHelper reports the needed credential, counting
 * the started requests in pendingRequests. Each success or error callback decrements that counter,
 * and the one that brings it to zero finishes the load: it optionally drops old entries, sorts
 * both lists with HomeDashboardComparator and reports to the caller. errorOccurred is shared by
 * all four callbacks, so a failure in either request turns an empty final result into onError.
 * reset cancels the request objects of an earlier load and clears the stored callback.
 */
package com.lannovel.android.selravo.dashboard.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.dashboard.helper.HomeDashboardComparator;
import com.lannovel.android.selravo.dashboard.models.DashBoardCoreModel;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknow;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnect;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;
import com.lannovel.android.selravo.dashboard.models.HomeDashboard;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.Collections;
import java.util.Iterator;

public class GetUserBookingDashBoardTask {
    private static final String logTag = LogUtils.makeTag(GetUserBookingDashBoardTask.class);
    private final Context context;
    /**
     * Requests started and not yet answered. Each fetch method increments it, and each callback
     * decrements it. For example, with both credentials present it becomes 2; the first reply
     * brings it to 1 and only logs, and the second brings it to 0 and delivers the result.
     */
    private int pendingRequests = 0;
    /**
     * Set by either onError and cleared only in reset. It is consulted only when both merged lists
     * are empty at completion.
     */
    private boolean errorOccurred;
    /**
     * Created anew in each loadDashboard. The callbacks of both requests add their entries to this
     * same object.
     */
    private HomeDashboard dashboard;
    private LannovelNetworkRequest<DashboardInstaconnect> instaconnectRequest;
    private LannovelNetworkRequest<DashboardBooknow> bookNowRequest;
    private LannovelNetworkRequest.Callback<HomeDashboard> callback;
    /**
     * True only when the two-argument constructor is used. In that case, entries failing
     * isWithinRetention are removed before sorting and delivery.
     */
    private final boolean filterByAge;
    private final int retentionDays = 30;
    /**
     * Cutoff in seconds: 30 × 24 × 3600 = 2,592,000, which is thirty days. isWithinRetention
     * subtracts it from the current time in seconds.
     */
    private static final long RETENTION_TIME = 30 * 24 * 3600;
    private final long retentionSeconds = RETENTION_TIME;

    /**
     * Class for handling logic of loading the dashboard.
     *
     * @param context Context.
     */
    public GetUserBookingDashBoardTask(Context context) {
        this.context = context;
        filterByAge = false;
    }

    /**
     * Creates a task that filters the loaded entries by their age.
     */
    public GetUserBookingDashBoardTask(Context context, byte variant) {
        this.context = context;
        this.filterByAge = true;
    }

    public final void loadDashboard(LannovelNetworkRequest.Callback<HomeDashboard> callback) {
        // reset must come first: it zeroes the counter, clears the error flag from a previous load
        // and cancels that load's requests. It also sets callback to null, so the assignment on
        // the next line has to follow it.
        reset();
        this.callback = callback;
        // A fresh dashboard keeps entries from a previous load out of this one.
        dashboard = new HomeDashboard();
        // Each request is started only when the matching number is present. If neither is present,
        // no request runs and the empty dashboard is delivered at once.
        if (ServicesHelper.hasAnyContactNumber(context)) {
            fetchInstaconnect();
        }
        if (ServicesHelper.hasJwtToken(context)) {
            fetchBookNow();
        }
        if (pendingRequests == 0) {
            callback.onSuccess(dashboard);
        }
    }

    private void fetchInstaconnect() {
        LogUtils.logDebug(logTag);
        // Counted before the request is created and executed, so the counter already includes this
        // request when any of its callbacks run.
        pendingRequests++;
        instaconnectRequest = ServicesAPIManager.getConsumerSearch(context, new LannovelNetworkRequest.Callback<DashboardInstaconnect>() {
            @Override
            public void onSuccess(DashboardInstaconnect result) {
                LogUtils.logDebug(logTag);

                // Entries are taken only when the success field equals "true" (ignoring case) and
                // the search list is non-empty. Otherwise the reply adds nothing but still counts
                // as answered, and it does not set errorOccurred.
                if (result != null && result.success != null && result.success.equalsIgnoreCase("true") && result.data != null && result.data.searchList != null && result.data.searchList.size() > 0) {
                    for (DashboardInstaconnectModel instaconnectModel : result.data.searchList) {
                        // Status 2 puts the entry in the in-progress list; every other status puts
                        // it in the completed list.
                        if(instaconnectModel.status == 2)
                            dashboard.getInProgressList().add(new DashBoardCoreModel(instaconnectModel, instaconnectModel.needCreatedTime));
                        else
                            dashboard.getCompletedList().add(new DashBoardCoreModel(instaconnectModel, instaconnectModel.needCreatedTime));
                    }
                }
                // The counter drops only after this reply's entries are added, so the reply that
                // reaches zero sees the entries of both requests.
                pendingRequests--;

                // The other request is still outstanding, so this reply only logs and leaves
                // delivery to the later one.
                if (pendingRequests > 0){
                    LogUtils.logDebug(logTag);
                }else{
                    // If either list has entries, the load is delivered as a success even when the
                    // other request failed.
                    if (dashboard.getCompletedList().size() > 0 || dashboard.getInProgressList().size() > 0){
                                    // Filtering runs after the non-empty check. If every entry is
                                    // older than the retention window, the caller still gets
                                    // onSuccess, with empty lists.
                                    if(filterByAge &&  dashboard != null) {
                                        if (dashboard.getInProgressList() != null) {
                                            // Iterator.remove lets entries be dropped while the
                                            // list is being traversed, without a
                                            // ConcurrentModificationException.
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getInProgressList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                        if (dashboard.getCompletedList() != null) {
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getCompletedList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                    // Both lists are sorted after filtering, so removed entries do
                                    // not take part in the ordering.
                                    Collections.sort(dashboard.getCompletedList(),new HomeDashboardComparator());
                                    Collections.sort(dashboard.getInProgressList(),new HomeDashboardComparator());

                            if(callback != null)
                                    callback.onSuccess(dashboard);
                    }else{
                        // With no entries, onError is sent only if a request failed; otherwise
                        // the empty dashboard is delivered.
                        if(callback != null) {
                            if (errorOccurred) {
                                // The error key is 0 and the message is null, not the values the
                                // failing request reported.
                                callback.onError(0, null);
                            } else {
                                callback.onSuccess(dashboard);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorKey, String errorMessage) {
                LogUtils.logDebug(logTag);

                // Set before the counter drops, so whichever callback finishes last sees the
                // failure even if that callback is a success.
                errorOccurred = true;
                LogUtils.logDebug(logTag);

                pendingRequests--;

                if (pendingRequests > 0){
                    LogUtils.logDebug(logTag);
                }else{
                    // Same completion steps as in onSuccess. Entries already added by the other
                    // request are still delivered as a success despite this error.
                    if (dashboard.getCompletedList().size() > 0 || dashboard.getInProgressList().size() > 0){
                                    if(filterByAge &&  dashboard != null) {
                                        if (dashboard.getInProgressList() != null) {
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getInProgressList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                        if (dashboard.getCompletedList() != null) {
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getCompletedList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                    Collections.sort(dashboard.getCompletedList(),new HomeDashboardComparator());
                                    Collections.sort(dashboard.getInProgressList(),new HomeDashboardComparator());

                            if(callback != null)
                                    callback.onSuccess(dashboard);
                    }else{
                        if(callback != null) {
                            if (errorOccurred) {
                                callback.onError(0, null);
                            } else {
                                callback.onSuccess(dashboard);
                            }
                        }
                    }
                }
            }
        });

        instaconnectRequest.execute();
    }

    /**
     * Started only when a JWT token is present, and counted in pendingRequests the same way as the
     * search request.
     */
    private void fetchBookNow() {
        pendingRequests++;
        bookNowRequest = ServicesAPIManager.getBookings(context, new LannovelNetworkRequest.Callback<DashboardBooknow>() {
            @Override
            public void onSuccess(DashboardBooknow result) {
                LogUtils.logDebug(logTag);

                // A missing result, data or booking list adds nothing, but the reply still counts
                // as answered.
                if (result != null && result.getData() != null && result.getData().getBookings() != null) {
                    for (DashboardBooknowModel bookingModel : result.getData().getBookings()) {
                        // Bookings whose servicing status equals the INCOMPLETE value are skipped
                        // and appear in neither list.
                        if (!TextUtils.equals(APIConstants.BOOKING_STATUS.INCOMPLETE.value,bookingModel.getServicingStatus())) {
                            // SCHEDULED and INPROGRESS bookings go to the in-progress list; every
                            // other status goes to the completed list. Each booking's getCreatedOn
                            // value is passed with it.
                            if (bookingModel.getStatus() == APIConstants.BOOKNOW_DETAIL_STATUS.SCHEDULED || bookingModel.getStatus() == APIConstants.BOOKNOW_DETAIL_STATUS.INPROGRESS)
                                dashboard.getInProgressList().add(new DashBoardCoreModel(bookingModel, bookingModel.getCreatedOn()));
                            else
                                dashboard.getCompletedList().add(new DashBoardCoreModel(bookingModel, bookingModel.getCreatedOn()));
                        }
                    }
                }

                // Decremented only after the bookings are added, for the same reason as in the
                // search callback.
                pendingRequests--;
                if (pendingRequests > 0){
                    LogUtils.logDebug(logTag);
                }else{
                    // Same finishing sequence as the search callbacks: optional age filter, sort
                    // both lists, then onSuccess.
                    if (dashboard.getCompletedList().size() > 0 || dashboard.getInProgressList().size() > 0){
                                    if(filterByAge &&  dashboard != null) {
                                        if (dashboard.getInProgressList() != null) {
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getInProgressList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                        if (dashboard.getCompletedList() != null) {
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getCompletedList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                    Collections.sort(dashboard.getCompletedList(),new HomeDashboardComparator());
                                    Collections.sort(dashboard.getInProgressList(),new HomeDashboardComparator());

                            if(callback != null)
                                    callback.onSuccess(dashboard);
                    }else{
                        if(callback != null) {
                            if (errorOccurred) {
                                callback.onError(0, null);
                            } else {
                                callback.onSuccess(dashboard);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int errorKey, String errorMessage) {
                // Recorded before the counter drops, so an empty final result is reported as an
                // error no matter which request finishes last.
                errorOccurred = true;
                LogUtils.logDebug(logTag);

                pendingRequests--;
                if (pendingRequests > 0){
                    LogUtils.logDebug(logTag);
                }else{
                    // Entries added by the search request are still delivered as a success despite
                    // this booking failure.
                    if (dashboard.getCompletedList().size() > 0 || dashboard.getInProgressList().size() > 0){
                                    if(filterByAge &&  dashboard != null) {
                                        if (dashboard.getInProgressList() != null) {
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getInProgressList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                        if (dashboard.getCompletedList() != null) {
                                            Iterator<DashBoardCoreModel> iterator = dashboard.getCompletedList().iterator();
                                            while (iterator.hasNext()) {
                                                DashBoardCoreModel dashBoardCoreModelAppservices = iterator.next();
                                                if (!isWithinRetention(dashBoardCoreModelAppservices)) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                    Collections.sort(dashboard.getCompletedList(),new HomeDashboardComparator());
                                    Collections.sort(dashboard.getInProgressList(),new HomeDashboardComparator());

                            if(callback != null)
                                    callback.onSuccess(dashboard);
                    }else{
                        if(callback != null) {
                            if (errorOccurred) {
                                callback.onError(0, null);
                            } else {
                                callback.onSuccess(dashboard);
                            }
                        }
                    }
                }

            }
        });

        bookNowRequest.execute();
    }

    /**
     * Public, so a caller can abandon a load. After reset, the completion branches find callback
     * null and deliver nothing until loadDashboard stores a new callback.
     */
    public final void reset() {
        pendingRequests = 0;
        errorOccurred = false;
        if (bookNowRequest != null) {
            bookNowRequest.cancel();
        }
        if (instaconnectRequest != null) {
            instaconnectRequest.cancel();
        }
        callback = null;
    }
    private static boolean isWithinRetention(@NonNull final DashBoardCoreModel dashboardModel) {
        // Current time in seconds minus 2,592,000. For example, at 1,700,000,000 the cutoff is
        // 1,697,408,000: an entry with exactly that timestamp is kept because the comparison is
        // inclusive, and one second earlier it is dropped. getTimestamp is compared as seconds.
        final long retentionTime = System.currentTimeMillis() / 1000L - RETENTION_TIME;
        return dashboardModel.getTimestamp() >= retentionTime;
    }
}

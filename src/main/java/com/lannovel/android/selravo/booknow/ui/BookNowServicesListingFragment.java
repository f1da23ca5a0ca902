/*
 * Loads the category's sub-categories and tasks into the shared session once, then renders them in
 * a listing widget and an amount widget. Task events from the widgets come back through
 * ITaskUpdate and refresh the amount, and a single-choice sub-category drops its other picks. A
 * failed load shows a retry view, from which the listing is loaded again. Continue sends the
 * selected tasks, records that step in the session, drops the cached task configuration and starts
 * the next step through initSession.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IBookNowSessionController;
import com.lannovel.android.selravo.booknow.controller.ITaskUpdate;
import com.lannovel.android.selravo.booknow.model.BookingModel;
import com.lannovel.android.selravo.booknow.model.CategoriesAndTask;
import com.lannovel.android.selravo.booknow.model.SubCategories;
import com.lannovel.android.selravo.booknow.model.TaskDetails;
import com.lannovel.android.selravo.booknow.widget.BookNowServicesAmountWidget;
import com.lannovel.android.selravo.booknow.widget.BookNowServicesListingWidget;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

/**
 * The category's sub-categories and tasks with their quantities and the running total. Continue
 * adds the chosen tasks to the booking; a task's details and its rate card open from its row.
 */
public class BookNowServicesListingFragment extends Fragment implements ITaskUpdate {
    /**
     * True while the listing request runs; both callbacks reset it.
     */
    boolean isLoading;
    private IBookNowSessionController sessionController;
    private BookNowServicesListingWidget listingWidget;
    private BookNowServicesAmountWidget amountWidget;
    private View retryView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sessionController = (IBookNowSessionController) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.services_booknow_listing_fragment, container, false);
        listingWidget = view.findViewById(R.id.listing_widget);
        amountWidget = view.findViewById(R.id.amount_widget);
        amountWidget.setOnTaskUpdateListener(this);
        retryView = view.findViewById(R.id.listing_retry);
        retryView.setOnClickListener(new BookNowServicesListingClickListener(this));
        // Tasks are cached in the session, so the request runs only when none are stored.
        if (sessionController.getSession().categoriesAndTasks == null) {
            loadTasks();
        } else {
            showTasks();
        }
        return view;
    }

    /** Reloads the listing after a failed load. */
    static void onListingClicked(BookNowServicesListingFragment fragment) {
        fragment.loadTasks();
    }

    private void loadTasks() {
        isLoading = true;
        // Hidden before each try, so it reappears only if this load fails too.
        retryView.setVisibility(View.GONE);
        sessionController.resumeSession(null);
        ServicesAPIManager.getCategoriesAndTasks(sessionController.getSession(),
                new LannovelNetworkRequest.Callback<CategoriesAndTask>() {
                    @Override
                    public void onSuccess(CategoriesAndTask response) {
                        isLoading = false;
                        sessionController.clearSession();
                        // A null reply, a failure flag or missing data show the retry view, the
                        // same as a network error.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            sessionController.getSession().categoriesAndTasks = response;
                            showTasks();
                        } else {
                            retryView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        isLoading = false;
                        sessionController.clearSession();
                        retryView.setVisibility(View.VISIBLE);
                    }
                }).execute();
    }

    private void showTasks() {
        // Called only once categoriesAndTasks is stored, since getData is read without a null
        // check.
        CategoriesAndTask.Data data = sessionController.getSession().categoriesAndTasks.getData();
        listingWidget.updateCategories(data.getSubCategories(), this);
        listingWidget.updateTasks(data.getTaskDetails(), this);
        amountWidget.updateData(sessionController.getSession());
    }

    /** Continue: the chosen tasks go to the booking, then the checkout opens. */
    @Override
    public void onTasksChanged() {
        final BookNowSession session = sessionController.getSession();
        // When nothing is selected, a toast asks for a task and no request is sent.
        if (session.countSelectedItems() == 0) {
            ToastSingleton.getInstance();
            ToastSingleton.showToastResource(R.string.booknow_select_task);
            return;
        }
        sessionController.resumeSession(getString(R.string.booknow_saving));
        ServicesAPIManager.addBookingTasks(session, new LannovelNetworkRequest.Callback<BookingModel>() {
            @Override
            public void onSuccess(BookingModel booking) {
                sessionController.clearSession();
                if (booking != null && booking.success) {
                    // The step's parameters are stored only after the server accepts the tasks,
                    // and are built from the same session the tasks were sent from.
                    session.putStepData(APIConstants.BOOKING_STEP.ADDING_TASKS, ServicesAPIManager.buildAddTasksParams(session));
                    // The questions and slots are asked for again for the tasks now chosen.
                    session.taskConfiguration = null;
                    // Starts the next step with the parent fragment's TAG, not this one's.
                    sessionController.initSession(BookNowServicesListingParentFragment.TAG);
                } else {
                    ToastSingleton.getInstance();
                    ToastSingleton.showToastResource(R.string.please_try_again);
                }
            }

            @Override
            public void onError(int code, String message) {
                sessionController.clearSession();
                ToastSingleton.getInstance();
                // Code 1001 gets the network-error text; any other code gets please_try_again.
                ToastSingleton.showToastResource(code == 1001 ? R.string.network_error : R.string.please_try_again);
            }
        }).execute();
    }

    @Override
    public void onTaskSelected(TaskDetails taskDetails) {
        // Picks and removals only recompute the amount; the list itself is not redrawn.
        amountWidget.updateData(sessionController.getSession());
    }

    @Override
    public void onTaskRemoved(TaskDetails taskDetails) {
        amountWidget.updateData(sessionController.getSession());
    }

    /** A sub-category that takes a single task keeps only the one just chosen. */
    @Override
    public void onTaskUpdated(TaskDetails taskDetails) {
        CategoriesAndTask.Data data = sessionController.getSession().categoriesAndTasks.getData();
        for (SubCategories category : data.getSubCategories()) {
            // Example: a SINGLE sub-category holds A, already chosen, and B. Choosing B gives B a
            // count above 0, so clearOtherSelections keeps B alone and the list is redrawn.
            // Lowering B to 0 skips this.
            if (category.getTaskDetails().contains(taskDetails) && taskDetails.getSelectedCount() > 0
                    && category.getTaskSelection() == ServicesHelper.BooknowTaskSelection.SINGLE) {
                BookNowSession.clearOtherSelections(category, taskDetails);
                // Redrawn inside the loop, once per matching sub-category, so a task listed under
                // two single-choice sub-categories redraws twice.
                listingWidget.updateCategories(data.getSubCategories(), this);
            }
        }
        amountWidget.updateData(sessionController.getSession());
    }

    @Override
    public void onViewDetails(TaskDetails taskDetails) {
        // The task's name and long description go to the session controller through updateSession.
        sessionController.updateSession(taskDetails.getTaskName(), taskDetails.getLongDescription());
    }

    @Override
    public void onViewRateCard(TaskDetails taskDetails) {
        Intent intent = new Intent(getActivity(), BookNowRateCardActivity.class);
        intent.putExtra("extra_title", taskDetails.getTaskName());
        // The rate card list travels as a parcelable list under extra_view_rate_card, with the
        // task name under extra_title.
        intent.putParcelableArrayListExtra("extra_view_rate_card", taskDetails.getRateCardList());
        startActivity(intent);
    }
}

/*
 * newInstance stores the booking id in the arguments, onAttach takes the host as CancelCallback,
 * and onCreateDialog builds the dialog from a layout that holds the comment field. The buttons and
 * the show listener are separate classes, each given this fragment. cancelBooking sends the id and
 * the comment with a CancelRequestCallback, which receives the server's reply.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.network.ServicesAPIManager;

/**
 * Asks to confirm the cancellation of a booking (argument "bookingId"), with an optional comment,
 * and sends it. The host is told through its CancelCallback once the booking is cancelled.
 */
public class BookNowCancelFragment extends DialogFragment {

    public static final String TAG = LogUtils.makeTag(BookNowCancelFragment.class);

    /** Told when the server has cancelled the booking. */
    public interface CancelCallback {
        void onBookingCancelled();
    }

    AlertDialog alertDialog;
    CancelCallback cancelCallback;
    private EditText commentsInput;

    public static BookNowCancelFragment newInstance(long bookingId) {
        BookNowCancelFragment fragment = new BookNowCancelFragment();
        Bundle args = new Bundle();
        // Arguments survive the fragment being recreated, which a constructor parameter would not.
        args.putLong("bookingId", bookingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the hosting activity does not implement
        // CancelCallback.
        cancelCallback = (CancelCallback) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.services_booknow_cancel_dialog, null);
        commentsInput = view.findViewById(R.id.cancel_comments);
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.booknow_cancel_title)
                .setView(view)
                .setPositiveButton(R.string.booknow_cancel_confirm, new ConfirmCancelClickListener(this))
                .setNegativeButton(R.string.booknow_cancel_dismiss, new CancelDismissClickListener(this))
                .create();
        alertDialog.setOnShowListener(new CancelDialogShowListener(this));
        return alertDialog;
    }

    /**
     * Needs onCreateDialog to have run first, since commentsInput is set there; an empty comment
     * is sent as an empty string.
     */
    static void cancelBooking(BookNowCancelFragment fragment) {
        LogUtils.logDebug(TAG);
        ServicesAPIManager.cancelBooking(fragment.getArguments().getLong("bookingId"),
                fragment.commentsInput.getText().toString(), new CancelRequestCallback(fragment)).execute();
    }
}

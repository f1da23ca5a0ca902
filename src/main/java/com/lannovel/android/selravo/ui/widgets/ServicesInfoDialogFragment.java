/*
 * Builds an AlertDialog from the fragment arguments each time the dialog is created, with a single
 * positive button. The listener given to setDialogClickListener is attached to that button when
 * the dialog is built, so it must be set before the dialog is shown. A null listener gives a
 * button that only dismisses.
 */
package com.lannovel.android.selravo.ui.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * An information dialog: the "title" and "description" arguments, and one button labelled by the
 * "action" argument (OK without one) that tells the dialog click listener.
 */
public class ServicesInfoDialogFragment extends DialogFragment {

    public static final String TAG = "ServicesInfoDialogFragment";

    private DialogInterface.OnClickListener dialogClickListener;

    public void setDialogClickListener(DialogInterface.OnClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setArguments must have run first, because without a Bundle getString is called on null.
        Bundle arguments = getArguments();
        String action = arguments.getString("action");
        return new AlertDialog.Builder(getActivity())
                .setTitle(arguments.getString("title"))
                .setMessage(arguments.getString("description"))
                .setPositiveButton(action != null ? action : getString(android.R.string.ok), dialogClickListener)
                .create();
    }
}

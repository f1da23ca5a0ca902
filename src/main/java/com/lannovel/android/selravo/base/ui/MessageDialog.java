/*
 * Shows a one-button AlertDialog on the given activity and passes the OK press to an optional
 * View.OnClickListener. Each showMessage builds a new dialog and overwrites the reference, so
 * isShowing and dismiss act only on the latest one.
 */
package com.lannovel.android.selravo.base.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A message with a title and an OK button. clickListener, when set, hears the OK.
 */
public class MessageDialog {

    public View.OnClickListener clickListener;

    private final Activity activity;
    private AlertDialog dialog;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public void showMessage(String message, String title) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (clickListener != null) {
                            // The listener receives the positive Button view, looked up through
                            // the which argument, and not the DialogInterface.
                            clickListener.onClick(dialog.getButton(which));
                        }
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * Colors the buttons of the cancel fragment's AlertDialog once it is shown: the negative button
 * gets the separator color, the positive button the primary theme color.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.DialogInterface;
import android.widget.Button;

import com.lannovel.android.selravo.R;

final class CancelDialogShowListener implements DialogInterface.OnShowListener {

    final BookNowCancelFragment fragment;

    CancelDialogShowListener(BookNowCancelFragment fragment){
        this.fragment=fragment;
    }

    /**
     * Runs on show because AlertDialog.getButton returns null until the dialog has been created.
     */
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Button button = fragment.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button button2 = fragment.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(fragment.getResources().getColor(R.color.cityseparator));
        button2.setTextColor(fragment.getResources().getColor(R.color.theme_primary));
    }
}

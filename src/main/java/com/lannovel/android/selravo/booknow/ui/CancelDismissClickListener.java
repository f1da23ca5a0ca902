/*
 * Click handler that dismisses the cancel prompt and then the cancel fragment that holds it, so
 * one click closes both.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.DialogInterface;

final class CancelDismissClickListener implements DialogInterface.OnClickListener {

    final BookNowCancelFragment fragment;

    CancelDismissClickListener(BookNowCancelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.alertDialog.dismiss();
        fragment.dismiss();
    }
}

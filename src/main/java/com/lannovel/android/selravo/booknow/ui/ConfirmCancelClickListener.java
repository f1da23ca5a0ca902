/*
 * Click handler for the confirm button of the cancel prompt. It passes the cancellation to
 * BookNowCancelFragment.cancelBooking for its fragment.
 */
package com.lannovel.android.selravo.booknow.ui;

import android.content.DialogInterface;

final class ConfirmCancelClickListener implements DialogInterface.OnClickListener {

    final BookNowCancelFragment fragment;

    ConfirmCancelClickListener(BookNowCancelFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BookNowCancelFragment.cancelBooking(fragment);
    }
}

/*
 * Makes the toolbar's up arrow on AddNotesActivity act as the back button by calling its
 * onBackPressed.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.view.View;

final class AddNotesBackListener implements View.OnClickListener {
    final AddNotesActivity activity;

    AddNotesBackListener(AddNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}

package com.lannovel.android.selravo.instaconnect.activity;

import android.view.View;

final class AddNotesActivity$1 implements View.OnClickListener {
    final AddNotesActivity activity;

    AddNotesActivity$1(AddNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}

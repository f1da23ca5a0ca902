/*
 * Ends AddNotesActivity after its notes are saved. The progress dialog is dismissed before the
 * reply is looked at, on success and on error alike. A reply whose success field is "true"
 * finishes the activity with RESULT_OK and the trimmed notes under "notes". Any other reply shows
 * a could-not-save toast, calls Constants.resetDefaults() and keeps the screen open.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.selravo.android.network.LannovelNetworkRequest;

final class SaveNotesCallback implements LannovelNetworkRequest.Callback {
    final AddNotesActivity activity;
    final ProgressDialog progressDialog;

    SaveNotesCallback(AddNotesActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onSuccess(Object obj) {
        GeneralInstaResponse instaResponse = (GeneralInstaResponse)obj;
        this.progressDialog.dismiss();
        if(instaResponse == null || instaResponse.success == null || !instaResponse.success.equalsIgnoreCase("true")) {
            ToastSingleton.getInstance();
            ToastSingleton.showToast(this.activity.getString(R.string.couldnt_save_notes));
            Constants.resetDefaults();
            return;
        }
        Intent intent = new Intent();
        // The text is read from the input when the reply arrives, not when the request was sent,
        // and trimmed, so "  call back  " comes back as "call back".
        intent.putExtra("notes", this.activity.notesInput.getText().toString().trim());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    public final void onError(int statusCode, String errorBody) {
        this.progressDialog.dismiss();
    }
}

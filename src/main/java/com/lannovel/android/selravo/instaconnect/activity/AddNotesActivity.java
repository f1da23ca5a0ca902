/*
 * Edits and saves the user's note on one provider in a search. onCreate reads the searchId, the
 * provider and the existing notes from the intent and fills the screen. The save button sends an
 * AddNotesRequest as JSON to the notes endpoint under a progress dialog, and SaveNotesCallback
 * gets both the activity and that dialog to handle the answer.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.AttributesHelper;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.models.AddNotesRequest;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.HashMap;

/**
 * A note the user keeps on a provider of a search (extras searchId, smeProvider and the current
 * notes). Saved on the server, it comes back to the caller as the "notes" extra.
 */
public class AddNotesActivity extends BaseActivity implements View.OnClickListener {

    EditText notesInput;
    private long searchId;
    private SmeProvider smeProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_notes_activity);
        // 0 when the extra is missing.
        searchId = getIntent().getLongExtra("searchId", 0);
        smeProvider = getIntent().getParcelableExtra("smeProvider");

        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title shows the provider's company as AttributesHelper builds it.
        getSupportActionBar().setTitle(AttributesHelper.buildCompanyHtml(this, smeProvider));
        toolbar.setNavigationOnClickListener(new AddNotesBackListener(this));

        notesInput = findViewById(R.id.notesInput);
        // Starts from the caller's current note; a missing extra leaves the field empty.
        notesInput.setText(getIntent().getStringExtra("notes"));
        findViewById(R.id.bSaveNotes).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String userId = MyData.getInstance(this).getUserId();
        // smeProvider must have come with the intent. A missing user id, whether empty or null, is
        // sent as 0; otherwise it must parse as a long. The note is trimmed: "  call after 5 " is
        // sent as "call after 5".
        AddNotesRequest request = new AddNotesRequest(searchId, smeProvider.smeId, TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId),
                notesInput.getText().toString().trim());
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        // The request travels as a JSON string under the network library's body key.
        params.put(com.selravo.android.network.Constants.bodyKey, GsonHelper.toJson(request));
        // Headers are prepared before getHeaders reads them.
        APIHelper.initHeaders();
        new LannovelNetworkRequest<>(1, ServicesAPIManager.buildApiUrl("/services/v1/instaConnect/notes"), GeneralInstaResponse.class,
                APIHelper.getHeaders(), params, new SaveNotesCallback(this, progressDialog)).execute();
    }
}

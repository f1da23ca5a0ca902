/*
 * Shows one provider found by a search: its owner name, company details, notes, the search values
 * it matches and its other values, with buttons to share the user's contact, add or edit notes, or
 * place a call. Data arrives one of two ways. Intent extras can supply it directly, or a VIEW
 * intent carries ids in its data URI, and a GET request then supplies the provider list and search
 * values. In both cases bindViews fills the views. Sharing the contact and saving notes set
 * resultUpdated, and onBackPressed then hands the updated provider back to the caller under
 * "smeObject".
 */
package com.lannovel.android.selravo.dashboard.activity.pausedashboard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.models.PauseDashboard;
import com.lannovel.android.selravo.instaconnect.activity.AddNotesActivity;
import com.lannovel.android.selravo.instaconnect.customview.IconButton;
import com.lannovel.android.selravo.instaconnect.helpers.APIHelper;
import com.lannovel.android.selravo.instaconnect.helpers.AttributesHelper;
import com.lannovel.android.selravo.instaconnect.helpers.Constants;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.instaconnect.models.GeneralInstaResponse;
import com.lannovel.android.selravo.instaconnect.models.SearchAttributeModel;
import com.lannovel.android.selravo.instaconnect.models.SearchServiceList;
import com.lannovel.android.selravo.instaconnect.models.SearchValueModel;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.selravo.android.network.LannovelNetworkRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener for the share, notes and call-back buttons; onClick tells
 * them apart by comparing the clicked view with the stored fields.
 */
public class ConnectedSmeActivity extends BaseJsonActivity implements View.OnClickListener {

    final String TAG = ConnectedSmeActivity.class.getSimpleName();

    /**
     * These keys name intent extras, data-URI query parameters and request parameters alike, so
     * one spelling must match on every side.
     */
    private final String searchLocalityKey      = "searchLocality";
    private final String serviceNameKey         = "serviceName";
    private final String searchIdKey            = "searchId";
    private final String smeIdKey            = "smeId";

    private String              serviceName;
    private String              searchLocality;
    /**
     * The provider being shown. It comes from the "smeObject" extra or is picked from the GET
     * response by smeId, and onClick ignores every tap while it is null.
     */
    SmeProvider                 smeProvider;
    /**
     * Bundle.getLong returns 0 when the extra is absent, so a missing id is sent to the server as
     * "0".
     */
    private long                searchId;

    // Views
    private ProgressBar progressBar;
    /**
     * Every use is null-checked, so the layout may leave this overlay out.
     */
    private LinearLayout inactiveOverlay;
    private TextView            nameText;
    private TextView            descText;
    private TextView            instaHistoryText;
    private TextView            notesText;
    private TextView            matchingServicesText;
    private TextView            otherServicesText;
    private TextView            otherServicesLabel;
    private Button              notesButton;
    private IconButton          shareContactButton;
    private IconButton          callBackButton;
    private Toolbar toolbar;

    /**
     * Set once the contact is shared or notes are saved; onBackPressed returns a result only when
     * it is true.
     */
    private boolean             resultUpdated = false;

    Dialog                      shareContactDialog;
    /**
     * Values the user picked in the search; bindViews shows them as the matching services and
     * skips them when listing other values.
     */
    ArrayList<String> selectedValues;
    /**
     * Provider values not among selectedValues; bindViews only appends to this list.
     */
    private ArrayList<String> otherValues;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connected_sme_activity);

        // Both lists start empty. The extras below may replace selectedValues with whatever the
        // sender put under "selectedValues".
        selectedValues = new ArrayList<>();
        otherValues = new ArrayList<>();

        if(this.getIntent().getExtras() != null){
            serviceName = getIntent().getStringExtra(serviceNameKey);
            searchLocality = getIntent().getStringExtra(searchLocalityKey);
            smeProvider = getIntent().getExtras().getParcelable("smeObject");
            searchId = getIntent().getExtras().getLong(searchIdKey);
            selectedValues = getIntent().getExtras().getStringArrayList("selectedValues");
        }

        // A VIEW intent means the screen was opened from a URI, so the provider must be fetched
        // instead of read from extras.
        boolean isViewIntent = false;
        if (getIntent() != null && getIntent().getAction() != null) {
            isViewIntent = getIntent().getAction().equals(Intent.ACTION_VIEW);
        }

        progressBar = findViewById(R.id.progressBar);
        // Tints the spinner green; SRC_IN keeps the drawable's shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_IN);
        inactiveOverlay = findViewById(R.id.vInactiveOverlay);
        nameText = findViewById(R.id.tvName);
        descText = findViewById(R.id.tvDesc);
        instaHistoryText = findViewById(R.id.tvInstaHistory);
        notesText = findViewById(R.id.tvNotesText);

        shareContactButton = findViewById(R.id.ibShareContact);
        shareContactButton.setOnClickListener(this);
        notesButton = findViewById(R.id.bNotesAddEdit);
        notesButton.setOnClickListener(this);
        callBackButton = findViewById(R.id.ibCallBack);
        callBackButton.setOnClickListener(this);

        matchingServicesText = findViewById(R.id.tvMatchingServicesList);
        otherServicesText = findViewById(R.id.tvOtherServicesList);
        otherServicesLabel = findViewById(R.id.tvOtherServices);

        // URI query parameters override any values read from extras; the searchId parameter is
        // parsed as a decimal long.
        if (isViewIntent) {
            Uri uri = this.getIntent().getData();
            if (uri != null) {
                serviceName = uri.getQueryParameter(serviceNameKey);
                searchLocality = uri.getQueryParameter(searchLocalityKey);
                searchId = Long.parseLong(uri.getQueryParameter(searchIdKey));
            }

            // A non-cancellable wait dialog covers the screen until the request answers; both
            // callbacks dismiss it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.show();

            LogUtils.logDebug(TAG);

            HashMap<String, String> paramsMap = new HashMap<>();
            // The id is sent as its decimal string, for example 42 becomes "42".
            paramsMap.put(searchIdKey, searchId +"");

            APIHelper.initHeaders();
            // method 0 = GET
            final LannovelNetworkRequest<PauseDashboard> getActiveDashboard = new LannovelNetworkRequest<>(0,
                    "https://api.services.example/services/v1/instaConnect/search", PauseDashboard.class, APIHelper.getHeaders(),
                    paramsMap, new LannovelNetworkRequest.Callback<PauseDashboard>() {
                @Override
                public void onSuccess(PauseDashboard response) {
                    LogUtils.logDebug(TAG);
                    dialog.dismiss();

                    // The server's success field is compared ignoring case, so "true" and "TRUE"
                    // both count.
                    if (response != null && response.success != null && response.success.equalsIgnoreCase("true")) {
                        if (ConnectedSmeActivity.this.getIntent().getData() != null && response.data.smeList != null) {
                            // The smeId query parameter selects the provider. If several entries
                            // share that id the last one wins, and if none match, smeProvider
                            // keeps whatever the extras gave.
                            long smeId = Long.parseLong(ConnectedSmeActivity.this.getIntent().getData().getQueryParameter(smeIdKey));
                            for (SmeProvider sme : response.data.smeList) {
                                if (sme.smeId == smeId) {
                                    ConnectedSmeActivity.this.smeProvider = sme;
                                }
                            }
                            // The search values from the response replace any passed in extras, so
                            // matching and other values reflect the server's search.
                            ConnectedSmeActivity.this.selectedValues = response.data.searchAttrList;
                        }
                        // Without a provider the views stay unfilled and onClick keeps ignoring
                        // taps.
                        if (smeProvider != null) {
                            bindViews();
                        }
                    } else {
                        LogUtils.logDebug(TAG);
                    }
                }

                @Override
                public void onError(int statusCode, String errorDescription) {
                    LogUtils.logDebug(TAG);
                    dialog.dismiss();

                    // 1001 is the network error code
                    if(statusCode == 1001){
                        ToastSingleton.getInstance();
                        ToastSingleton.showToastResource(R.string.network_error);
                    } else {
                        ToastSingleton.getInstance();
                        ToastSingleton.showToastResource(R.string.please_try_again);
                    }
                }
            });
            getActiveDashboard.execute();
        } else {
            // Outside the VIEW path the views bind at once from the extras read above.
            bindViews();
        }

        // The toolbar is set up after either path. The GET request answers later, so the title
        // uses serviceName and searchLocality as read from extras or the URI.
        toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The search_title format string takes the service name and locality as its two arguments.
        getSupportActionBar().setTitle(getString(R.string.search_title, serviceName, searchLocality));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fills the views from smeProvider and selectedValues; callers make sure smeProvider is set
     * first.
     */
    void bindViews(){
        nameText.setText(AttributesHelper.getOwnerName(smeProvider));
        LogUtils.logDebug(TAG);
        LogUtils.logDebug(TAG);
        descText.setText(AttributesHelper.buildCompanyHtml(getApplicationContext(), smeProvider));

        // The share button disappears once the contact is shared, since the server already has it.
        if(smeProvider.contactShared){
            shareContactButton.setVisibility(View.GONE);
        } else {
            shareContactButton.setVisibility(View.VISIBLE);
        }

        LogUtils.logDebug(TAG);
        // Notes are drawn by their own method so onActivityResult can refresh them without
        // rebinding everything.
        updateNotesView();

        if(selectedValues != null){
            // List.toString gives "[a, b]", and stripping the brackets leaves "a, b". For example,
            // ["Plumbing", "Repair"] shows as "Plumbing, Repair".
            matchingServicesText.setText(selectedValues.toString().replace("[", "").replace("]", ""));
            if(smeProvider.serviceList != null){
                // Walks services, then attributes, then values, skipping any null level. Each
                // value name not in selectedValues is appended, so a name found under two services
                // appears twice.
                for(SearchServiceList searchServiceList : smeProvider.serviceList){
                    if(searchServiceList.attList != null){
                        for(SearchAttributeModel searchAttributeModel : searchServiceList.attList){
                            if(searchAttributeModel.values != null){
                                for(SearchValueModel searchvalueModel : searchAttributeModel.values){
                                    if(!selectedValues.contains(searchvalueModel.valueName)){
                                        otherValues.add(searchvalueModel.valueName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            otherServicesText.setText(otherValues.toString().replace("[","").replace("]", ""));
            // The "other services" label shows only when at least one other value was found.
            otherServicesLabel.setVisibility(otherValues.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null or empty notes hide the notes text and label the button "add"; otherwise the notes show
     * and the button reads "edit".
     */
    private void updateNotesView(){
        if(smeProvider.notes == null || smeProvider.notes.isEmpty()){
            notesText.setVisibility(View.GONE);
            notesButton.setText(getString(R.string.add));
            LogUtils.logDebug(TAG);
        } else {
            notesText.setText(smeProvider.notes);
            notesText.setVisibility(View.VISIBLE);
            notesButton.setText(getString(R.string.edit));
            LogUtils.logDebug(TAG);
        }
    }

    @Override
    public void onClick(View view) {
        // On the VIEW path taps can arrive before the response sets smeProvider, so they are
        // dropped until then.
        if(smeProvider == null){
            return;
        }
        if(view == shareContactButton){
            // Constants.shareWithoutAsking is a shared static flag. When it is set, sharing starts at once
            // without the confirmation sheet.
            if(Constants.shareWithoutAsking){
                shareContact();
            } else {
                // A fresh bottom sheet is built on each tap, filling the screen width and wrapping
                // its content height.
                shareContactDialog = new Dialog(this, R.style.DialogSlideAnim);
                shareContactDialog.setContentView(R.layout.share_contact_dialog);
                shareContactDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
                shareContactDialog.getWindow().setBackgroundDrawable(null);
                shareContactDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                shareContactDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling by back press, outside tap or the cancel button clears the
                        // flag again, undoing any switch move made in this sheet.
                        Constants.shareWithoutAsking = false;
                    }
                });
                shareContactDialog.show();

                TextView shareContactWithText = shareContactDialog.findViewById(R.id.tvShareContactWith);
                if(smeProvider.ownerName != null && !smeProvider.ownerName.isEmpty()){
                    // The question is built by appending the owner name, or a default name when it
                    // is missing or empty, plus "?".
                    shareContactWithText.setText(getString(R.string.share_contact_with) + smeProvider.ownerName + "?");
                } else {
                    shareContactWithText.setText(getString(R.string.share_contact_with) + getString(R.string.default_owner_name) + "?");
                }

                Button cancelButton = shareContactDialog.findViewById(R.id.bCancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sheet's cancel listener undoes a move of the switch.
                        shareContactDialog.cancel();
                    }
                });

                Button shareContactButton = shareContactDialog.findViewById(R.id.bShareContact);
                shareContactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saves the flag's current value before sharing; when the switch was
                        // turned on, later taps skip this sheet.
                        MyData.getInstance(getApplicationContext()).setShareWithoutAsking(Constants.shareWithoutAsking);
                        shareContactDialog.dismiss();
                        shareContact();
                    }
                });

                // The switch starts from the current flag so the sheet reflects the stored choice.
                SwitchCompat doNotRepeatSwitch = shareContactDialog.findViewById(R.id.sDoNotRepeat);
                doNotRepeatSwitch.setChecked(Constants.shareWithoutAsking);
                doNotRepeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The flag changes as soon as the switch moves; cancelling the sheet sets it
                        // back.
                        Constants.shareWithoutAsking = isChecked;
                    }
                });
            }
        } else if(view == notesButton){
            // AddNotesActivity receives the search id, the provider and any non-blank current
            // notes. Request code 100 is matched in onActivityResult.
            Intent intent = new Intent(this, AddNotesActivity.class);
            intent.putExtra(searchIdKey, searchId);
            intent.putExtra("smeProvider", smeProvider);
            if(notesText.getText().toString().trim().length() > 0){
                intent.putExtra("notes", notesText.getText().toString().trim());
            }
            startActivityForResult(intent, 100);
        } else if(view == callBackButton){
            // If the contact is not shared yet, sharing starts first. The POST runs
            // asynchronously, so the call is placed without waiting for its answer.
            if(!smeProvider.contactShared){
                shareContact();
            }
            String phoneNumber = smeProvider.phoneNumber;
            Constants.resetDefaults();
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials the provider's number directly through a "tel:" URI instead of
            // opening the dialer.
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Shows the progress views, then POSTs the search and provider ids. Both callbacks hide the
     * progress views and close any share sheet still showing.
     */
    void shareContact(){
        showProgress();

        LogUtils.logDebug(TAG);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put(searchIdKey, searchId +"");
        // The provider id is sent as a decimal string next to the search id.
        paramsMap.put(smeIdKey, smeProvider.smeId +"");

        APIHelper.initHeaders();
        // method 1 = POST
        final LannovelNetworkRequest<GeneralInstaResponse> shareContact = new LannovelNetworkRequest<>(1,
                "https://api.services.example/services/v1/instaConnect/shareContact", GeneralInstaResponse.class, APIHelper.getHeaders(),
                paramsMap, new LannovelNetworkRequest.Callback<GeneralInstaResponse>() {
            @Override
            public void onSuccess(GeneralInstaResponse response) {
                LogUtils.logDebug(TAG);
                progressBar.setVisibility(View.GONE);
                if (inactiveOverlay != null) {
                    inactiveOverlay.setVisibility(View.GONE);
                }

                if(response != null && response.success != null && response.success.equalsIgnoreCase("true")){
                    // Marking the provider shared and setting resultUpdated lets the caller see
                    // contactShared as true after back is pressed.
                    resultUpdated = true;
                    smeProvider.contactShared = true;
                    shareContactButton.setVisibility(View.GONE);
                    ToastSingleton.getInstance();
                    ToastSingleton.showToast(getString(R.string.contact_shared));
                } else {
                    LogUtils.logDebug(TAG);
                    ToastSingleton.getInstance();
                    ToastSingleton.showToast(getString(R.string.contact_not_shared));
                }

                // Closes a sheet still on screen when the answer arrives; the sheet's own share
                // button has usually dismissed it already.
                if(shareContactDialog != null){
                    if(shareContactDialog.isShowing()){
                        shareContactDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(int statusCode, String errorDescription) {
                LogUtils.logDebug(TAG);
                progressBar.setVisibility(View.GONE);
                if (inactiveOverlay != null) {
                    inactiveOverlay.setVisibility(View.GONE);
                }

                ToastSingleton.getInstance();
                ToastSingleton.showToastResource(R.string.contact_not_shared);

                if(shareContactDialog != null){
                    if(shareContactDialog.isShowing()){
                        shareContactDialog.dismiss();
                    }
                }
            }
        });
        shareContact.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 100 counts. The returned "notes" extra replaces
        // the provider's notes and the notes view is redrawn.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                resultUpdated = true;
                smeProvider.notes = data.getExtras().getString("notes");
                updateNotesView();
            }
        }
    }

    @Override
    public void onBackPressed(){
        // With no change no result is set, so the caller gets the default cancelled result and
        // keeps its own copy of the provider.
        if(resultUpdated){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("smeObject", smeProvider);
            setResult(RESULT_OK, returnIntent);
        }
        super.onBackPressed();
    }

    /**
     * Shows the spinner and, when present, the overlay; shareContact's callbacks hide both.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        if (inactiveOverlay != null) {
            inactiveOverlay.setVisibility(View.VISIBLE);
        }
    }
}

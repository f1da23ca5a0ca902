/*
 * Offline screen whose single action is a retry button that reports back to the activity that
 * started it.
 */
package com.lannovel.android.selravo.base.ui;

import android.os.Bundle;
import android.view.View;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;

/**
 * Tells the user there is no connection. Retry returns RESULT_OK so that the caller tries again
 * (and comes back here while still offline); leaving any other way cancels.
 */
public class NoNetworkActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_network_activity);
        findViewById(R.id.no_network_retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The result carries no data, so the starting activity sees only RESULT_OK and has to
        // check the connection again itself.
        setResult(RESULT_OK);
        finish();
    }
}

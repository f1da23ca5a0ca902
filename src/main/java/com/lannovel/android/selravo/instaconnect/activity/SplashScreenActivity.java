/*
 * onCreate wires the back and verify buttons, shows the progress bar and starts the initial sync,
 * whose callback is given this activity. The verify button uses this activity as its click
 * listener. Each click creates a new VerifyNumberFragment and shows it under its TAG on the
 * platform fragment manager.
 */
package com.lannovel.android.selravo.instaconnect.activity;

import android.os.Bundle;
import android.view.View;

import com.lannovel.android.selravo.BaseJsonActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.fragment.splash.VerifyNumberFragment;
import com.lannovel.android.selravo.network.ServicesAPIManager;

/**
 * The number pre-verification: fetches the missed-call verification's number and message
 * (SplashScreenMissedCallCallback keeps them in Constants, or closes the screen when the fetch
 * fails) and offers the missed-call verification (VerifyNumberFragment). A verified number ends it
 * with RESULT_OK.
 */
public class SplashScreenActivity extends BaseJsonActivity implements View.OnClickListener {

    final String tag = SplashScreenActivity.class.getSimpleName();
    /**
     * This is made visible before the sync starts, and nothing in this class hides it again.
     */
    View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.splash_back).setOnClickListener(new SplashScreenBackListener(this));
        findViewById(R.id.splash_verify).setOnClickListener(this);
        progressBar.setVisibility(View.VISIBLE);
        ServicesAPIManager.getPreverificationInitialSync(new SplashScreenMissedCallCallback(this)).execute();
    }

    @Override
    public void onClick(View v) {
        new VerifyNumberFragment().show(getFragmentManager(), VerifyNumberFragment.TAG);
    }
}

/*
 * Bare AppCompatActivity whose only job is to report each start and stop to New Relic's
 * ApplicationStateMonitor, calling super first in both.
 */
package com.lannovel.android.selravo;

import android.support.v7.app.AppCompatActivity;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class BaseJsonActivity extends AppCompatActivity {
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}

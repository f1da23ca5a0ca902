/*
 * Base screen that adds a centered, untitled loading dialog, makes the Up button finish the
 * activity, and reports each start and stop to New Relic's ApplicationStateMonitor. Subclasses
 * call showLoading and hideLoading in pairs around long work.
 */
package com.lannovel.android.selravo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.lannovel.android.selravo.base.LogUtils;

@Instrumented
public class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    private Dialog loadingDialog;

    /**
     * Each call builds a new dialog and overwrites loadingDialog, and hideLoading dismisses only
     * the newest one. Call hideLoading before showing a dialog again.
     */
    public void showLoading(String message) {
        LogUtils.logDebug(TAG);
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_show_loading_dialog);
        final TextView loadingDesc = loadingDialog.findViewById(R.id.loading_desc);
        // A null or empty message hides the description view, leaving only the loading layout.
        if (TextUtils.isEmpty(message)) {
            loadingDesc.setVisibility(View.GONE);
        } else {
            loadingDesc.setText(message);
        }
        // Touching outside the dialog does not close it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cnb_menuitem_default_color)));
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Returning false leaves every key to default handling, so Back can still cancel the
        // dialog.
        loadingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
        loadingDialog.show();
    }

    public void hideLoading() {
        LogUtils.logDebug(TAG);
        // Does nothing if no dialog was ever built or it is no longer showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Home/Up button closes this activity rather than navigating to a declared
            // parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each started call here is matched by a stopped call in onStop, which keeps the monitor's
        // count of visible activities balanced.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}

/*
 * Implements the MvpView calls for an activity. The navigation helpers wrap startActivity and
 * startActivityForResult with an explicit intent that carries the bundle. A single loading dialog
 * is tracked in loadingDialog, and onDestroy closes it so it is not left on a finished activity.
 * getPresenter returns null here, so activity results reach a presenter only in subclasses that
 * override it.
 */
package com.lannovel.android.selravo.base.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;

/**
 * An activity that is the view of its presenter. showLoading opens the loading dialog with the
 * message and hideLoading closes it; finishWithResult hands a result back to the caller and closes;
 * results of the activities it starts go to the presenter.
 */
public class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Replaced on each showLoading and never set back to null, which is why hideLoading also
     * checks isShowing.
     */
    private Dialog loadingDialog;

    /**
     * The view snackbars are shown on.
     */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    public MVPPresenter getPresenter() {
        return null;
    }

    public void showSnackBar(String message) {
        displaySnackBar(message);
    }

    public void displaySnackBar(String message) {
        Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(String message) {
        // The previous dialog is closed first because the field is about to lose its reference;
        // repeated calls would otherwise stack dialogs that could no longer be dismissed.
        hideLoading();
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_show_loading_dialog);
        TextView description = loadingDialog.findViewById(R.id.loading_desc);
        // A null or empty message hides the description line instead of showing it blank.
        if (TextUtils.isEmpty(message)) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(message);
        }
        // Touching outside the dialog does not close it, but back still can, since setCancelable
        // is left at its default.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void startActivity2(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void startActivityWithBundle(Bundle bundle, Class activityClass) {
        startActivity(new Intent(this, activityClass).putExtras(bundle));
    }

    @Override
    public void startActivityWithBundleForResult(Bundle bundle, Class activityClass, int requestCode) {
        startActivityForResult(new Intent(this, activityClass).putExtras(bundle), requestCode);
    }

    @Override
    public void finishWithResult(Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check lets activities without a presenter keep the base behaviour.
        if (getPresenter() != null) {
            getPresenter().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Up closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}

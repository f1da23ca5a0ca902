/*
 * Declares what a presenter may ask of its view: show or hide loading, start activities by intent
 * or by bundle and class, optionally for a result, and finish, optionally returning a bundle.
 */
package com.lannovel.android.selravo.base.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base interface for all the views.
 */
public interface MvpView {

    void hideLoading();

    void startActivity2(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void startActivityWithBundle(Bundle bundle, Class activityClass);

    void startActivityWithBundleForResult(Bundle bundle, Class activityClass, int requestCode);

    void finishWithResult(Bundle bundle);

    void showLoading(String message);

    void finish();
}

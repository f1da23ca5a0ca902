/*
 * Reuses one long-duration Toast across the app, replacing its text on each show so messages do
 * not queue. getInstance must run once before the static show methods, which otherwise do nothing
 * because the Toast is still null.
 */
package com.lannovel.android.selravo.instaconnect.helpers;

import android.widget.Toast;

import com.lannovel.android.selravo.ServicesContext;

public class ToastSingleton {
    private static Toast toast;
    private static ToastSingleton instance;

    public static ToastSingleton getInstance() {
        if (instance == null) {
            instance = new ToastSingleton();
            toast = Toast.makeText(ServicesContext.INSTANCE.factory.get().getContext(), "", Toast.LENGTH_LONG);
        }
        return instance;
    }

    public static void showToast(String msg) {
        if (toast != null) {
            toast.setText(msg);
            toast.show();
        }
    }

    public static void showToastResource(int resourceString) {
        if (toast != null) {
            toast.setText(ServicesContext.INSTANCE.factory.get().getContext().getString(resourceString));
            toast.show();
        }
    }
}

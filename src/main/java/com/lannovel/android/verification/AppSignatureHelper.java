/*
 * ContextWrapper created with a null base context, holding only a log tag constant.
 */
package com.lannovel.android.verification;

import android.content.ContextWrapper;

public class AppSignatureHelper extends ContextWrapper {
    public static final String TAG = "AppSignatureHelper";
    protected AppSignatureHelper() {
        super(null);
    }
}

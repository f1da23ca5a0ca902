/*
 * A key listener for the verify-number dialog that consumes no key. It keeps the fragment it was
 * made for, but onKey does not use it.
 */
package com.lannovel.android.selravo.instaconnect.fragment.splash;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PassThroughKeyListener
        implements DialogInterface.OnKeyListener {
    final VerifyNumberFragment fragment;

    PassThroughKeyListener(VerifyNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, including back, to the dialog's default handling.
        return false;
    }
}

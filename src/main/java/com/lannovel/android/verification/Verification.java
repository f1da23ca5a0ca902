/*
 * Lifecycle contract for a verification component: init, start, stop, release, plus setting a
 * callback and providing a view.
 */
package com.lannovel.android.verification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface Verification {

    public void init(Context context, Bundle bundle);

    public void start();

    public void stop();

    void setCallback(VerificationCallback callback);

    View getView();

    public void release();
}

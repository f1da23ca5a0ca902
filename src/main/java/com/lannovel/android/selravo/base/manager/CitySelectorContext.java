/*
 * Declares the host's city selection intent and getters for the chosen city's id, name and
 * last-updated value.
 */
package com.lannovel.android.selravo.base.manager;

import android.content.Context;
import android.content.Intent;

public interface CitySelectorContext {
    Intent getCitySelectorIntent(Context context);

    long getCityId();

    String getCityName();

    long getCityLastUpdated();
}

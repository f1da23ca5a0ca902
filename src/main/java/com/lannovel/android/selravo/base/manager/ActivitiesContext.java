/*
 * Declares the intents the host supplies for opening the launch screen, a detail screen by id, or
 * a category's screen.
 */
package com.lannovel.android.selravo.base.manager;

import android.content.Context;
import android.content.Intent;

public interface ActivitiesContext {
    Intent getLaunchIntent(Context context);

    Intent getDetailIntent(Context context, String id);

    Intent  getLaunchIntentForCategory(Context context, String categoryId);
}

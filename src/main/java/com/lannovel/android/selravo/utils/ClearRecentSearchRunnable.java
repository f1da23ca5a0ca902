/*
 * Deletes every row at the recent-search content URI using the manager's context; ServicesManager
 * runs it on a separate thread.
 */
package com.lannovel.android.selravo.utils;

import com.lannovel.android.selravo.database.DataProvider;

final class ClearRecentSearchRunnable implements Runnable {

    final ServicesManager manager;

    ClearRecentSearchRunnable(ServicesManager m) {
        manager = m;
    }

    @Override
    public final void run() {
        manager.context.getContentResolver().delete(DataProvider.RECENT_SEARCH_URI, null, null);
    }
}

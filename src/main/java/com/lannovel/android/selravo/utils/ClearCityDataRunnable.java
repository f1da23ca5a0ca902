/*
 * Clears the city-specific service data: the other-services preference, and the category, book-now
 * and partner rows reached through the manager's content resolver. It also resets the stored city
 * info to 0 and the data info to "", so ServicesManager's freshness check treats the stored data
 * as expired. ServicesManager runs it on a new thread.
 */
package com.lannovel.android.selravo.utils;

import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.database.DataProvider;
import com.lannovel.android.selravo.persistence.ServicePreference;

final class ClearCityDataRunnable implements Runnable {
    final ServicesManager manager;

    ClearCityDataRunnable(ServicesManager m) {
        manager = m;
    }

    @Override
    public final void run() {
        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext()).
                setOtherServices(null);
        manager.context.getContentResolver().delete(DataProvider.CATEGORY_URI, null, null);
        manager.context.getContentResolver().delete(DataProvider.BOOK_NOW_URI, null, null);
        manager.context.getContentResolver().delete(DataProvider.BOOK_NOW_PARTNERS_URI, null, null);
        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext()).setCityInfo(0L);
        ServicePreference.getInstance(ServicesContext.INSTANCE.factory.getUserContext().getContext()).setDataInfo("");
    }
}

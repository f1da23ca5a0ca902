/*
 * Runnable that deletes one recent-search row through the content resolver: the row the given
 * cursor reaches with moveToLast, matched by its _id column.
 */
package com.lannovel.android.selravo.ui;

import android.database.Cursor;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.database.DataProvider;

final class DeleteFirstRowRunnable implements Runnable {
    final ServicesSearchFragment fragment;
    final Cursor cursor;

    DeleteFirstRowRunnable(ServicesSearchFragment servicesSearchFragment, Cursor cursor) {
        this.fragment = servicesSearchFragment;
        this.cursor = cursor;
    }

    @Override
    public final void run() {
        // On an empty cursor moveToLast returns false and nothing is deleted. The id is passed as
        // a selection argument, not joined into the where clause.
        if (this.cursor.moveToLast()) {
            int id = this.cursor.getInt(this.cursor.getColumnIndex("_id"));
            LogUtils.logDebug(ServicesSearchFragment.TAG);
            fragment.getActivity().getContentResolver().delete(DataProvider.RECENT_SEARCH_URI, "_id=?", new String[]{String.valueOf(id)});
            LogUtils.logDebug(ServicesSearchFragment.TAG);
        }
    }
}

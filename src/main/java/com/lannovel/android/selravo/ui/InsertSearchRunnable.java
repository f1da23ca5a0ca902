/*
 * Runnable that inserts the given ContentValues as a new recent-search row through the content
 * resolver; the fragment must be attached when it runs, since the resolver comes from
 * getActivity().
 */
package com.lannovel.android.selravo.ui;

import android.content.ContentValues;

import com.lannovel.android.selravo.database.DataProvider;

final class InsertSearchRunnable implements Runnable {
    final ServicesSearchFragment fragment;
    final ContentValues values;

    InsertSearchRunnable(ServicesSearchFragment servicesSearchFragment, ContentValues contentValues) {
        this.fragment = servicesSearchFragment;
        this.values = contentValues;
    }

    @Override
    public final void run() {
        this.fragment.getActivity().getContentResolver().insert(DataProvider.RECENT_SEARCH_URI, this.values);
    }
}

/*
 * Contract for loading a TSP list asynchronously. fetchTsps starts a request, its result is
 * reported through CallBack, and cancelRequest abandons it.
 */
package com.lannovel.android.selravo.ul.handlers;

import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;

import java.util.List;

public interface TspHandler {

    void fetchTsps();

    interface CallBack {
        void onTspsLoaded(List<? extends WidgetTitleSubItem> tspList);
        void onTspsFailed();
    }

    void cancelRequest();

}

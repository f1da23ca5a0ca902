/*
 * Binds a headless grid view to JSON component data. It parses the data with GsonHelper, applies
 * the configured grid height, and wires up an adapter plus a click listener that opens each tile's
 * URL through UrlHandler. The activity is held weakly, so a click after the activity is gone does
 * nothing. If the JSON parses to null, the view is left untouched.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.view.View;

import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.component.adapters.HeadlessGridAdapter;
import com.lannovel.android.selravo.component.widget.HeadlessGridComponent;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.model.components.Component;
import com.lannovel.android.selravo.model.components.HeadlessGridComponentData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HeadlessComponentHandler implements ComponentFactory.ComponentHandler {

    @Override
    public final void handle(final WeakReference<Activity> activityRef, View componentView, Component component) throws Exception {
        HeadlessGridComponent headlessGridComponent = (HeadlessGridComponent) componentView;
        HeadlessGridComponentData headlessGridComponentData = GsonHelper.fromJson(component.getJsonData(), HeadlessGridComponentData.class);

        if (headlessGridComponentData != null) {
            if (headlessGridComponentData.getConfig() != null) {
                headlessGridComponent.setDefaultGridSize(
                        headlessGridComponentData.getConfig().getGridHeight());
            }

            ArrayList<HeadlessGridComponentData.Content> TileContents = headlessGridComponentData.getContent();

            headlessGridComponent.onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Each tile view is expected to carry its Content as its tag; a missing tag or
                    // a collected activity turns the click into a no-op.
                    HeadlessGridComponentData.Content gridTile = (HeadlessGridComponentData.Content) v.getTag();

                    if (activityRef.get() != null && gridTile != null) {
                        UrlHandler.openUrl(activityRef.get(), gridTile.getUrlKey());
                    }
                }
            };

            // One content list backs both the adapter and setItems; the adapter is stored on the
            // view and attached to its grid before the items are set.
            HeadlessGridAdapter adapter =
                    new HeadlessGridAdapter(headlessGridComponent.getContext(),
                            TileContents);
            headlessGridComponent.adapter = adapter;
            headlessGridComponent.gridView.setAdapter(adapter);

            headlessGridComponent.setItems(TileContents, false);
        }
    }
}

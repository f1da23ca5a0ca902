/*
 * Fills a horizontally scrolling view from JSON component data. It sets the header title, then
 * either hides the view when there is no content or builds a horizontal RecyclerView with a
 * services adapter, a tile-spacing decoration and a click listener. Clicking a tile reads its
 * Content from the view tag and opens that tile's URL through UrlHandler, as long as the weakly
 * held activity still exists.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.component.adapters.ServicesHorizontalRecyclerAdapter;
import com.lannovel.android.selravo.component.widget.MountainHorizontalScrollableComponent;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.model.components.Component;
import com.lannovel.android.selravo.model.components.MountainScrollableComponentData;
import com.lannovel.android.selravo.ui.HorizontalSeparatorDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class MountainComponentHandler implements ComponentFactory.ComponentHandler {

    @Override
    public final void handle(final WeakReference<Activity> activityRef, View componentView, Component component) throws Exception {
        MountainHorizontalScrollableComponent mountainComponent = (MountainHorizontalScrollableComponent) componentView;

        MountainScrollableComponentData mountainComponentData =
                GsonHelper.fromJson(component.getJsonData(),
                        MountainScrollableComponentData.class);

        final List catContent;

        // The parsed data is used without a null check, so the JSON must parse to an object here.
        mountainComponent.setTitle(mountainComponentData.getHeaderTitle());
        catContent = mountainComponentData.getContent();

        View.OnClickListener onItemClickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // The tag is cast to Content and used without a null check, so every tile view
                // must carry its Content tag.
                MountainScrollableComponentData.Content selectedCategory = (MountainScrollableComponentData.Content) view.getTag();

                if (activityRef.get() != null) {
                    UrlHandler.openUrl(activityRef.get(), selectedCategory.getUrlKey());
                }
            }
        };

        // A null or empty list hides the whole view with GONE, so it takes no layout space, and
        // the view's log tag is written.
        if (catContent == null || catContent.isEmpty()) {
            mountainComponent.setVisibility(View.GONE);
            LogUtils.logVerbose(mountainComponent.logTag);
        }
        else {
            mountainComponent.setVisibility(View.VISIBLE);

            ServicesHorizontalRecyclerAdapter catRecyclerAdapter = new ServicesHorizontalRecyclerAdapter(mountainComponent.getContext(), catContent);
            catRecyclerAdapter.onItemClickListener = onItemClickListener;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mountainComponent.getContext(), LinearLayoutManager.HORIZONTAL, false);
            mountainComponent.recyclerView.setLayoutManager(linearLayoutManager);

            // The same dimension serves as both the start and end margin, so tiles get even
            // spacing on each side.
            float tileStartMargin = mountainComponent.getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin);
            float tileEndMargin = mountainComponent.getResources().getDimension(R.dimen.service_horizontal_scroll_tile_margin);
            HorizontalSeparatorDecoration itemDecoration = new HorizontalSeparatorDecoration(tileStartMargin, tileEndMargin);
            // addItemDecoration appends rather than replaces, so each call on the same
            // RecyclerView adds another spacing decoration.
            mountainComponent.recyclerView.addItemDecoration(itemDecoration);

            mountainComponent.recyclerView.setAdapter(catRecyclerAdapter);
        }
    }
}

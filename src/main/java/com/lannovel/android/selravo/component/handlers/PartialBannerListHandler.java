/*
 * Binds a banner-with-list view from JSON component data. The header title, the description as
 * subtitle and the banner image URL are set first; then the row list is either hidden when empty
 * or shown in a vertical RecyclerView. Each row click reads the row's Content from its view tag
 * and opens its URL through UrlHandler while the weakly held activity exists.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.component.adapters.TitleVerticalListAdapter;
import com.lannovel.android.selravo.component.widget.PartialBannerWithListComponent;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.model.components.Component;
import com.lannovel.android.selravo.model.components.PartialBannerListData;

import java.lang.ref.WeakReference;
import java.util.List;

public class PartialBannerListHandler implements ComponentFactory.ComponentHandler {

    @Override
    public final void handle(final WeakReference<Activity> activityRef, View componentView, Component component) throws Exception {
        final PartialBannerWithListComponent listComponent = (PartialBannerWithListComponent) componentView;

        PartialBannerListData partialBannerListData = GsonHelper.fromJson(component.getJsonData(), PartialBannerListData.class);

        // The parsed data is used without a null check, so the JSON must parse to an object.
        listComponent.setTitle(partialBannerListData.getHeaderTitle());

        listComponent.setSubtitle(partialBannerListData.getDescription());
        listComponent.setBannerImageUrl(partialBannerListData.getImageUrl());

        final List contents = partialBannerListData.getContent();

        View.OnClickListener onItemClickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                PartialBannerListData.Content selectedContent = (PartialBannerListData.Content) view.getTag();

                if (activityRef.get() != null) {
                    UrlHandler.openUrl(activityRef.get(), selectedContent.getUrlKey());
                }
            }
        };

        // With no rows, the whole component, banner included, is hidden with GONE and the view's
        // log tag is written.
        if (contents == null || contents.isEmpty()) {
            listComponent.setVisibility(View.GONE);
            LogUtils.logVerbose(listComponent.logTag);
        }
        else {
            listComponent.setVisibility(View.VISIBLE);
            TitleVerticalListAdapter userPicksRecyclerAdapter = new TitleVerticalListAdapter(contents);
            userPicksRecyclerAdapter.onItemClickListener = onItemClickListener;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(listComponent.getContext(), LinearLayoutManager.VERTICAL, false);
            listComponent.recyclerView.setLayoutManager(linearLayoutManager);
            listComponent.recyclerView.setAdapter(userPicksRecyclerAdapter);
            // A fixed size lets the RecyclerView skip remeasuring itself when the adapter changes,
            // and turning off nested scrolling makes the list scroll with its parent instead of on
            // its own.
            listComponent.recyclerView.setHasFixedSize(true);
            listComponent.recyclerView.setNestedScrollingEnabled(false);
        }
    }
}

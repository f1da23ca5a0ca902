/*
 * Binds any view that implements WidgetItemComponent to banner JSON data. It sets the header title
 * and passes the content list along with one click listener that opens the tapped item's URL
 * through UrlHandler.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.view.View;

import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.component.contract.WidgetItemComponent;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.model.components.BannerComponentData;
import com.lannovel.android.selravo.model.components.Component;

import java.lang.ref.WeakReference;

public class WidgetItemComponentHandler implements ComponentFactory.ComponentHandler {

    @Override
    public final void handle(final WeakReference<Activity> activityRef, View componentView, Component component) throws Exception {
        WidgetItemComponent widgetItemComponent = (WidgetItemComponent) componentView;

        BannerComponentData widgetItemComponentData = GsonHelper.fromJson(component.getJsonData(),
                BannerComponentData.class);

        // The parsed data is used without a null check, so the JSON must parse to an object here.
        widgetItemComponent.setTitle(widgetItemComponentData.getHeaderTitle());

        widgetItemComponent.bindItems(widgetItemComponentData.getContent(), new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Item views must carry their banner Content as their tag; a tag of any other type
                // makes this cast throw.
                BannerComponentData.Content selectedContent = (BannerComponentData.Content) v.getTag();

                if (activityRef.get() != null) {
                    UrlHandler.openUrl(activityRef.get(), selectedContent.getUrlKey());
                }
            }
        });
    }
}

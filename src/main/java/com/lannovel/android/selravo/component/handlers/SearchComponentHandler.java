/*
 * Configures a search field view from JSON component data. It sets the hint text and the content,
 * and attaches a click listener that opens the services container activity with the search
 * fragment's tag. Missing data or content leaves the view unchanged.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.component.widget.SearchFieldComponent;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.model.components.Component;
import com.lannovel.android.selravo.model.components.SearchFieldData;
import com.lannovel.android.selravo.ui.ServicesHomeContainerActivity;
import com.lannovel.android.selravo.ui.ServicesSearchFragment;

import java.lang.ref.WeakReference;

public class SearchComponentHandler implements ComponentFactory.ComponentHandler {

    @Override
    public final void handle(final WeakReference<Activity> activityRef, View componentView, Component component) throws Exception {
        SearchFieldComponent searchComponent = (SearchFieldComponent) componentView;
        SearchFieldData searchFieldData = GsonHelper.fromJson(component.getJsonData(), SearchFieldData.class);
        // Returning early when the data or its content is null leaves both the hint and the click
        // listener unset.
        if (searchFieldData == null || searchFieldData.getContent() == null) {
            return;
        }
        searchComponent.setHintText(searchFieldData.getContent().getHintText());
        searchComponent.content = searchFieldData.getContent();
        searchComponent.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (activityRef.get() != null) {
                    Intent searchIntent = new Intent(activityRef.get(),
                            ServicesHomeContainerActivity.class);
                    // The key_frag_tag extra carries the search fragment's tag to the started
                    // container activity; nothing starts once the activity has been collected.
                    searchIntent.putExtra("key_frag_tag",
                            ServicesSearchFragment.FRAGMENT_TAG);
                    activityRef.get().startActivity(searchIntent);
                }
            }
        };
    }
}

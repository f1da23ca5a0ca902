/*
 * Binds a non-expandable list view with a view-more footer from JSON component data, parsing the
 * JSON on a background thread. An AsyncTask parses with Gson in doInBackground. Then
 * onPostExecute, on the UI thread, either hides the view when the data or its rows are missing, or
 * sets the header, the footer, the view's category list and a vertical adapter. Row clicks open
 * each row's URL through UrlHandler while the weakly held activity exists.
 */
package com.lannovel.android.selravo.component.handlers;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.component.ComponentFactory;
import com.lannovel.android.selravo.component.adapters.TitleVerticalListAdapter;
import com.lannovel.android.selravo.component.widget.ViewMoreNonExpandableListComponent;
import com.lannovel.android.selravo.model.components.Component;
import com.lannovel.android.selravo.model.components.ViewMoreListComponentData;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;

public class ViewMoreListComponentHandler implements ComponentFactory.ComponentHandler {

    @Override
    public final void handle(final WeakReference<Activity> activityRef, View componentView, Component component) throws Exception {
        final ViewMoreNonExpandableListComponent expandableListComponent = (ViewMoreNonExpandableListComponent) componentView;

        // Because parsing runs off the UI thread, handle returns before the view is filled, and
        // the view keeps its current state until onPostExecute runs.
        AsyncTask<Component, View, ViewMoreListComponentData> task = new AsyncTask<Component, View, ViewMoreListComponentData>() {

            private View.OnClickListener onItemViewClickListener = new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    ViewMoreListComponentData.Content selectedContent = (ViewMoreListComponentData.Content) view.getTag();

                    if (activityRef.get() != null) {
                        UrlHandler.openUrl(activityRef.get(), selectedContent.getUrlKey());
                    }
                }
            };

            @Override
            protected final ViewMoreListComponentData doInBackground(Component... params) {
                // Only the first parameter is read; the call below passes exactly one component.
                Component component = params[0];
                Gson gson = new GsonBuilder().create();

                // Gson returns null for null or empty JSON input, and onPostExecute treats that as
                // no data.
                return gson.fromJson(component.getJsonData(), ViewMoreListComponentData.class);
            }

            @Override
            protected final void onPostExecute(ViewMoreListComponentData viewMoreListComponentData) {
                // A null parse result and an empty row list both hide the view with GONE and write
                // its log tag.
                if (viewMoreListComponentData == null) {
                    expandableListComponent.setVisibility(View.GONE);
                    LogUtils.logVerbose(expandableListComponent.logTag);
                    return;
                }
                expandableListComponent.setHeader(viewMoreListComponentData.getHeaderTitle());

                List contents = viewMoreListComponentData.getContent();
                if (contents == null || contents.isEmpty()) {
                    expandableListComponent.setVisibility(View.GONE);
                    LogUtils.logVerbose(expandableListComponent.logTag);
                }
                else {
                    expandableListComponent.setVisibility(View.VISIBLE);
                    // "View all" opens these rows.
                    expandableListComponent.categories = viewMoreListComponentData.getContent();
                    expandableListComponent.setFooter(viewMoreListComponentData.getExpText());
                    TitleVerticalListAdapter slotListAdapter = new TitleVerticalListAdapter(contents);
                    slotListAdapter.onItemClickListener = onItemViewClickListener;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(expandableListComponent.getContext(), LinearLayoutManager.VERTICAL, false);
                    expandableListComponent.recyclerView.setLayoutManager(linearLayoutManager);
                    expandableListComponent.recyclerView.setAdapter(slotListAdapter);
                }

            }
        };
        // THREAD_POOL_EXECUTOR lets this parse run in parallel with other tasks instead of queuing
        // on AsyncTask's default serial executor; the AsyncTaskInstrumentation wrapper is what
        // starts the task.
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Component[] components = {component};
        AsyncTaskInstrumentation.executeOnExecutor(task, executor, components);

    }
}

/*
 * Handles a click on a result by building a deep link for that result and routing it through
 * DeepLinkHandler. On each click, the link's query carries the model's id and its service type
 * name, and the link is passed with the adapter's context to DeepLinkHandler.handleDeepLink.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.view.View;

import com.lannovel.android.selravo.ul.ui.components.contract.ResultsModel;
import com.lannovel.android.selravo.ul.ui.utils.DeepLinkHandler;

final class SmeDetailsClickListener implements View.OnClickListener {
        final MatchingResultsAdapter adapter;
        final ResultsModel model;

        SmeDetailsClickListener(MatchingResultsAdapter adapter, ResultsModel model) {
            this.adapter = adapter;
            this.model = model;
        }

        @Override
        public final void onClick(View view) {
        // The service name is read from model.smeList at click time, so smeList and its service
        // type data must be non-null by then.
        String deepLink =
                "app://www.services.example/app/view_sme_details?smeId=" + model.id + "&serviceType=" +
                        model.smeList.getServiceTypeData().getServiceName();

            DeepLinkHandler.handleDeepLink(adapter.context, deepLink);
        }
    }

/*
 * Converts page and listing data into the UI contract types: left-pane filter models with their
 * right-pane choices, result items and widget title items. It also gives the comma-joined text of
 * chosen options or answers. a, b and c each copy a list of choices into a newly titled pane
 * model, while createLeftPaneItems gives bare panes in a fixed order. getDisplayValue feeds the
 * filter chips of SmartFilterHorizontalAdapter.
 */
package com.lannovel.android.selravo.ul.utils;

import android.text.TextUtils;

import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.instaconnect.models.SmeProvider;
import com.lannovel.android.selravo.ul.models.local.pageinfo.LocalityLeftModel;
import com.lannovel.android.selravo.ul.models.local.pageinfo.ServiceTimeLeftModel;
import com.lannovel.android.selravo.ul.models.local.pageinfo.ServiceTypeLeftModel;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.PopularService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.ServiceNeedTime;
import com.lannovel.android.selravo.ul.models.remote.tspform.AnswerValuesList;
import com.lannovel.android.selravo.ul.ui.components.contract.ResultItem;
import com.lannovel.android.selravo.ul.ui.components.contract.ResultsModel;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleItemModel;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItemModel;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filter panes, result items and widget items from the page data. The pane titles are
 * the ones FilterRightPanePresenter knows.
 */
public class ModelHelper {

    /**
     * The service need times as the "Time of Services" pane.
     */
    public static ServiceTimeLeftModel a(List<ServiceNeedTime> serviceNeedTimes) {
        ServiceTimeLeftModel model = new ServiceTimeLeftModel("Time of Services");
        // The list is copied, so later changes to the caller's list do not reach the pane.
        model.setRightPaneItems(new ArrayList<>(serviceNeedTimes));
        return model;
    }

    /**
     * The page's other services as the "Service Type" pane.
     */
    public static ServiceTypeLeftModel b(List<OtherService> otherServices) {
        ServiceTypeLeftModel model = new ServiceTypeLeftModel("Service Type");
        // Same copying as in a, with the other services as the choices.
        model.setRightPaneItems(new ArrayList<>(otherServices));
        return model;
    }

    /**
     * The city's localities as the "Locality" pane.
     */
    public static LocalityLeftModel c(List<LocalityItem> localities) {
        LocalityLeftModel model = new LocalityLeftModel("Locality");
        // Localities become choices the same way, copied into a new list.
        model.setRightPaneItems(new ArrayList<>(localities));
        return model;
    }

    /**
     * The panes shown when no page data has set them; FilterRightPanePresenter fills their
     * choices.
     */
    public static List<LeftPaneItem> createLeftPaneItems() {
        List<LeftPaneItem> items = new ArrayList<>();
        // The panes come out in this order, each with only a title and no choices yet.
        for (String title : new String[]{"Service Type", "Locality", "Time of Services", "Premise Type"}) {
            LeftPaneItemModel item = new LeftPaneItemModel();
            item.title = title;
            items.add(item);
        }
        return items;
    }

    public static List<ResultItem> toResultItems(List<SmeProvider> smeList) {
        List<ResultItem> items = new ArrayList<>();
        // A null list gives an empty list, not null.
        if (smeList != null) {
            for (SmeProvider provider : smeList) {
                ResultsModel model = new ResultsModel();
                // The provider's getSmeId becomes the result's id, and the provider itself is kept
                // beside it.
                model.id = provider.getSmeId();
                model.smeList = provider;
                items.add(model);
            }
        }
        return items;
    }

    /**
     * The page of results that starts at offset, as a list the results view may append to.
     */
    public static List<ResultItem> refreshRecentResults(List<ResultItem> results, int offset) {
        // Returns a new list holding the same items in the same order, so appending to it leaves
        // the given list unchanged.
        return new ArrayList<>(results);
    }

    /**
     * Top cities as widget items: the city with the service as title, the page keyword as
     * subTitle and the city name as imageUrl, which is how the landing page opens them.
     */
    public static ArrayList<WidgetTitleItemModel> toTopCityItems(List<PopularService> topCities, MetaData metaData) {
        ArrayList<WidgetTitleItemModel> items = new ArrayList<>();
        if (topCities != null) {
            for (PopularService city : topCities) {
                WidgetTitleItemModel item = new WidgetTitleItemModel();
                // For example, a service type "Plumbers" and city "Pune" give the title "Plumbers
                // in Pune". metaData is read once per city, so it must be non-null whenever the
                // list has cities.
                item.title = metaData.getServiceTypeName() + " in " + city.getTitle();
                item.subTitle = city.getUrlKeyword();
                item.imageUrl = city.getTitle();
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The titles of the pane's selected choices, e.g. "Kitchen, Bedroom".
     */
    public static String getDisplayValue(LeftPaneItem item) {
        List<String> titles = new ArrayList<>();
        if (item.getRightPaneItems() != null) {
            for (SelectionItem selectionItem : item.getRightPaneItems()) {
                // Options are taken in list order; none selected, or a null option list, gives an
                // empty string.
                if (selectionItem.isSelected()) {
                    titles.add(selectionItem.getTitle());
                }
            }
        }
        return TextUtils.join(", ", titles);
    }

    /**
     * The titles of the selected answers, e.g. "Kitchen, Bedroom".
     */
    public static String formatAnswerValues(List<AnswerValuesList> answerValues) {
        List<String> titles = new ArrayList<>();
        if (answerValues != null) {
            for (AnswerValuesList value : answerValues) {
                // Same rule as getDisplayValue, applied to form answers; a null list gives "".
                if (value.isSelected()) {
                    titles.add(value.getTitle());
                }
            }
        }
        return TextUtils.join(", ", titles);
    }
}

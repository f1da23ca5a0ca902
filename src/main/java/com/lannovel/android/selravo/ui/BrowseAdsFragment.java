/*
 * Lists every stored other service in a full-screen BrowseAdsWidget, and on a tap looks the tapped
 * name up among the stored categories to launch ServiceTypeLauncherActivity. onCreateView reads
 * the JSON list from ServicePreference and deserializes it with Gson through
 * OtherServicesListType. It hands that one list to both the widget's models and its adapter's
 * items, so the position a tap reports indexes both. openServiceType queries
 * DataProvider.CATEGORY_URI and builds the launch from the first match, its first subcategory and
 * that subcategory's first service type.
 */
package com.lannovel.android.selravo.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.database.DataProvider;
import com.lannovel.android.selravo.model.OtherServicesModel;
import com.lannovel.android.selravo.model.servicesmetacategory.EvaluateAndChooseNowModel;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.persistence.ServicesDBHelper;
import com.lannovel.android.selravo.ui.widgets.BrowseAdsWidget;

import java.util.ArrayList;

/**
 * The whole list of other services (the "other_services" the city's data stored). A row opens the
 * service type screen of the service of that name, from the browse ads screen.
 */
public class BrowseAdsFragment extends Fragment {

    public static final String TAG = "BrowseAdsFragment";

    private BrowseAdsWidget browseAdsWidget;

    public static BrowseAdsFragment newInstance() {
        return new BrowseAdsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        browseAdsWidget = new BrowseAdsWidget(getActivity(), true);
        browseAdsWidget.fragment = this;
        String otherServices = ServicePreference.getInstance(getActivity()).getOtherServices();
        // A null preference, meaning no list has been stored, gives null models, which the next
        // line turns into an empty list so the adapter is never handed null.
        ArrayList<OtherServicesModel> models = otherServices == null ? null
                : new Gson().<ArrayList<OtherServicesModel>>fromJson(otherServices, new OtherServicesListType(this).getType());
        browseAdsWidget.models = models != null ? models : new ArrayList<OtherServicesModel>();
        // The widget and its adapter share one list object, so the position in onItemClick indexes
        // models directly.
        browseAdsWidget.adapter.items = browseAdsWidget.models;
        browseAdsWidget.adapter.notifyDataSetChanged();
        browseAdsWidget.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The widget's own click handling runs first, then the service screen opens by the
                // tapped model's name.
                browseAdsWidget.onItemClick(parent, view, position, id);
                openServiceType(browseAdsWidget.models.get(position).getName());
            }
        });
        return browseAdsWidget;
    }

    /**
     * Opens the stored service type whose name (or whose subcategory's name) is the given one.
     */
    private void openServiceType(String name) {
        // The name is matched against both s_name and s_c_name, so either a service name or a
        // subcategory name finds a row; when several rows match, only the first parsed one is
        // used.
        Cursor cursor = getActivity().getContentResolver().query(DataProvider.CATEGORY_URI, null,
                "s_name=? OR s_c_name=?", new String[]{name, name}, null);
        ArrayList<EvaluateAndChooseNowModel> categories = ServicesDBHelper.parseEvaluateAndChooseNow(cursor);
        // The cursor is closed right after parsing, since only the parsed list is used from here
        // on; a null cursor from the resolver is skipped.
        if (cursor != null) {
            cursor.close();
        }
        // With no stored match, the tap opens nothing.
        if (categories.isEmpty()) {
            return;
        }
        EvaluateAndChooseNowModel category = categories.get(0);
        EvaluateAndChooseNowModel.SubCategories subCategory = category.getSubCategories().get(0);
        Intent intent = new Intent(getActivity(), ServiceTypeLauncherActivity.class);
        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_CAT_ID, category.getCategoryId());
        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_ID, subCategory.getSubCategoryId());
        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_NAME, subCategory.getSubCategoryName());
        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_MODEL, subCategory.getServiceTypes().get(0));
        // The screen code tells the launcher that the service type screen was reached from browse
        // ads.
        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_FROM_SCREEN, ServicesHelper.ServiceScreen.BROWSE_ADS_SCREEN.screenCode);
        startActivity(intent);
    }
}

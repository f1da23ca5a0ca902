/*
 * Shows the subcategories and service types of one category inside a ScrollView built in code,
 * read from the stored categories through DataProvider.CATEGORY_URI. When nothing is stored yet,
 * it asks ServicesManager to load the city's data. A ContentObserver on the categories URI then
 * redraws the widget once rows arrive, so the first read, the load and the observer together fill
 * the screen. The observer is registered in onCreateView and unregistered in onDestroyView,
 * matching the view's life.
 */
package com.lannovel.android.selravo.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.database.DataProvider;
import com.lannovel.android.selravo.instaconnect.customview.ServicesEvaluateWidget;
import com.lannovel.android.selravo.model.servicesmetacategory.EvaluateAndChooseNowModel;
import com.lannovel.android.selravo.persistence.ServicesDBHelper;
import com.lannovel.android.selravo.utils.ServicesManager;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

/**
 * Every subcategory of one category (arguments key_category_id, key_category_name) with its
 * service types, from the categories the city's data stored. A service type opens the service type
 * screen.
 */
public class ServicesEvaluateNowSubcatFragment extends Fragment {

    public static final String TAG = "ServicesEvaluateNowSubcatFragment";
    public static final String FRAG_TAG = TAG;

    private ServicesEvaluateWidget evaluateWidget;
    /**
     * Both fields are read from the arguments in onCreateView; categoryId filters every query and
     * tags the widget.
     */
    private long categoryId;
    private String categoryName;

    /**
     * The stored categories change when the city's data is loaded again.
     */
    private final ContentObserver categoriesObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The Handler binds to the looper of the thread that builds the fragment, so onChange
            // is delivered there and can redraw the widget.
            showSubCategories();
        }
    };

    public static ServicesEvaluateNowSubcatFragment newInstance() {
        return new ServicesEvaluateNowSubcatFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set by the caller; a missing key_category_id reads as 0 and a missing
        // name as null.
        categoryId = getArguments().getLong("key_category_id");
        categoryName = getArguments().getString("key_category_name");
        evaluateWidget = new ServicesEvaluateWidget(getActivity(), true);
        evaluateWidget.setTag(categoryId);
        evaluateWidget.hideTitle();
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(evaluateWidget);
        // notifyForDescendants is true, so changes on any URI under CATEGORY_URI also trigger the
        // observer; it is registered before the first read, so a load finishing right after is
        // still seen.
        getActivity().getContentResolver().registerContentObserver(DataProvider.CATEGORY_URI, true, categoriesObserver);
        // Only an empty result starts a load; stored rows are shown without any network work.
        if (!showSubCategories()) {
            loadCategories();
        }
        return scrollView;
    }

    /**
     * Nothing stored for the category yet: the city's data loads when it is out of date. Without a
     * network the no-network screen opens first; its retry checks again, leaving it closes this
     * screen.
     */
    private void loadCategories() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            // 500 is the request code that onActivityResult matches.
            startActivityForResult(ServicesHelper.noNetworkIntent(getActivity()), 500);
            return;
        }
        // The load is not awaited; when it writes new rows, the categories observer redraws the
        // screen.
        ServicesManager.getInstance(getActivity()).sendEmptyMessage(12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 500) {
            // RESULT_OK from the no-network screen runs the whole check again, which reopens that
            // screen if the network is still unavailable; any other result closes the host
            // activity.
            if (resultCode == Activity.RESULT_OK) {
                loadCategories();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Shows the stored subcategories of the category; false when there are none.
     */
    private boolean showSubCategories() {
        // The observer can fire after the fragment is detached; with no activity, the query is
        // skipped and false is returned.
        if (getActivity() == null) {
            return false;
        }
        Cursor cursor = getActivity().getContentResolver().query(DataProvider.CATEGORY_URI, null,
                "c_id=?", new String[]{String.valueOf(categoryId)}, null);
        ArrayList<EvaluateAndChooseNowModel> categories = ServicesDBHelper.parseEvaluateAndChooseNow(cursor);
        if (cursor != null) {
            cursor.close();
        }
        // Only the first parsed category is used, and no row gives an empty list, so the widget
        // always receives a list.
        ArrayList<EvaluateAndChooseNowModel.SubCategories> subCategories = categories.isEmpty()
                ? new ArrayList<EvaluateAndChooseNowModel.SubCategories>() : categories.get(0).getSubCategories();
        evaluateWidget.setSubCategories(subCategories, categoryName, null);
        // For example, a category row with 3 subcategories returns true, while no row returns
        // false and onCreateView starts a load.
        return !subCategories.isEmpty();
    }

    @Override
    public void onDestroyView() {
        getActivity().getContentResolver().unregisterContentObserver(categoriesObserver);
        super.onDestroyView();
    }
}
